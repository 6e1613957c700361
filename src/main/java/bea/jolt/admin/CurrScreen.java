package bea.jolt.admin;

import java.awt.Event;

/**
 * CurrScreen is a screen of the Repository Editor: RE shows one at a time,
 * in a card named by getScrnName(), and passes it the events.
 */
interface CurrScreen {

	/**
	 * Return special string used by the card layout constraints
	 */
	String getScrnName();

	/**
	 * Handle events pertaining to the screen.
	 *
	 * @return true if the message was processed
	 */
	boolean handleEvent(Event e, RE re);
}
