package bea.jolt.admin;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

/**
 * MsgDialog shows a message until the user presses OK.  It is modal: show
 * returns when the dialog is closed.
 */
class MsgDialog extends Dialog {

	Label msgLabel = new Label();
	Button okButton = new Button("OK");

	MsgDialog(Frame parent) {
		super(parent, "Repository Editor", true);
		add("Center", msgLabel);
		Panel p = new Panel();
		p.add(okButton);
		add("South", p);
	}

	/**
	 * Show message msg and wait for OK.
	 */
	void show(String msg) {
		msgLabel.setText(msg);
		pack();
		setLocationRelativeTo(getParent());
		setVisible(true);
	}

	public boolean handleEvent(Event e) {
		if ((e.id == Event.ACTION_EVENT && e.target == okButton)
			|| e.id == Event.WINDOW_DESTROY) {
			setVisible(false);
			return(true);
		}
		return(super.handleEvent(e));
	}
}
