package bea.jolt.admin;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Panel;

/**
 * CheckboxGroupPanel is a panel of checkboxes of one group, of which one
 * at a time is on; its state is the index of that one.
 */
class CheckboxGroupPanel extends Panel {

	CheckboxGroup cbg = new CheckboxGroup();
	int noState;

	/**
	 * @param noState the state while no checkbox is on
	 */
	CheckboxGroupPanel(int noState) {
		this.noState = noState;
	}

	CheckboxGroup getGroup() {
		return(cbg);
	}

	int getState() {
		for (int i = 0; i < getComponentCount(); i++)
			if (getComponent(i) == cbg.getSelectedCheckbox())
				return(i);
		return(noState);
	}

	void setState(int state) {
		cbg.setSelectedCheckbox((Checkbox) getComponent(state));
	}
}
