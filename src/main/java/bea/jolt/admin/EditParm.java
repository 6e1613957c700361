package bea.jolt.admin;

import bea.jolt.JoltParam;
import bea.jolt.SBuffer;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Enumeration;

/**
 * EditParm is a container for the GUI components of the edit parameter
 * screen, and functionality for parameter editing: Save puts the parameter
 * into the service being edited (EditSvc.jpHT).
 */
class EditParm implements CurrScreen {

	/**
	 * getScrnName returns this, and RE adds the panel to the card layout under it, so the two must
	 * match.
	 */
	static final String EDIT_PARM_SCRN = "Edit Parameter Screen";

	Label editParmTitle;
	Label svcLabel;
	TextField parmNameTF;
	Choice typeChoice;
	Choice accessChoice;
	TextField countTF;
	Button saveButton;
	Button backButton;

	Panel buttonPanel;

	int idHigh;			// highest parameter number of the service
	String parmName;	// parameter being edited, null if adding

	EditParm(Panel editParmPanel) {

		// instantiate components; type and access items are the bulk
		// loader's keywords (JBldDefRec.d_data and d_acc)
		editParmTitle = new Label("Edit Parameters");
		editParmTitle.setAlignment(Label.CENTER);
		editParmTitle.setFont(new Font("Helvetica", Font.BOLD, 18));
		// The row of W's gives the label its preferred width when the window is packed; a longer
		// service and package text set later may not fit.
		svcLabel = new Label("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW");
		parmNameTF = new TextField(12);
		typeChoice = new Choice();
		// Each item must be a key of JBldDefRec.d_data, because saveParm looks up its id there.
		// RETest relies on "string" being index 5.
		typeChoice.addItem("byte");
		typeChoice.addItem("short");
		typeChoice.addItem("integer");
		typeChoice.addItem("float");
		typeChoice.addItem("double");
		typeChoice.addItem("string");
		typeChoice.addItem("carray");
		typeChoice.addItem("xml");
		accessChoice = new Choice();
		// Each item must be a key of JBldDefRec.d_acc; the value it maps to is what "pa" stores.
		accessChoice.addItem("in");
		accessChoice.addItem("out");
		accessChoice.addItem("inout");
		accessChoice.addItem("noaccess");
		countTF = new TextField(4);
		saveButton = new Button("Save Parameter");
		backButton = new Button("Back");
		buttonPanel = new Panel();
		buttonPanel.add(saveButton);
		buttonPanel.add(backButton);

		// set layout manager and add components to panel
		editParmPanel.setLayout(new GridBagLayout());
		GBConstraintsPolicy.constrain(editParmPanel, editParmTitle, 0, 0,
									  2, 1,
									  GridBagConstraints.HORIZONTAL,
									  GridBagConstraints.WEST,
									  0.0, 0.0, 0,0,0,0);
		GBConstraintsPolicy.constrain(editParmPanel, svcLabel, 0, 1, 2, 1);
		GBConstraintsPolicy.constrain(editParmPanel,
									  new Label("Parameter Name"), 0, 2, 1, 1);
		GBConstraintsPolicy.constrain(editParmPanel, parmNameTF, 1, 2, 1, 1);
		GBConstraintsPolicy.constrain(editParmPanel, new Label("Data Type"),
									  0, 3, 1, 1);
		GBConstraintsPolicy.constrain(editParmPanel, typeChoice, 1, 3, 1, 1);
		GBConstraintsPolicy.constrain(editParmPanel, new Label("Access"),
									  0, 4, 1, 1);
		GBConstraintsPolicy.constrain(editParmPanel, accessChoice, 1, 4, 1, 1);
		GBConstraintsPolicy.constrain(editParmPanel, new Label("Count"),
									  0, 5, 1, 1);
		GBConstraintsPolicy.constrain(editParmPanel, countTF, 1, 5, 1, 1);
		GBConstraintsPolicy.constrain(editParmPanel, buttonPanel, 0, 6, 2, 1);
	}

	/**
	 * Return special string used by the card layout constraints
	 */
	public String getScrnName() {
		return(EDIT_PARM_SCRN);
	}

	/**
	 * Initialization when the service screen goes to parameter editing.
	 * A new parameter keeps the type last chosen: the service screen sets it
	 * for STRING and CARRAY buffers.
	 *
	 * @param re the master app reference
	 * @param pkgName the package of the service
	 * @param svcName the service being edited
	 * @param parmName the parameter to be edited, null if adding one
	 */
	public void initEditParm(RE re, String pkgName, String svcName,
							 String parmName) {
		this.parmName = parmName;
		svcLabel.setText("Service: " + svcName + " in package: " + pkgName);
		if (parmName == null) {
			parmNameTF.setText("");
			countTF.setText("");
		} else {
			JoltParam jp = (JoltParam) re.edit_svc.jpHT.get(parmName);
			parmNameTF.setText(parmName);
			// If "pt" is not an item, select leaves the previous choice in place.
			typeChoice.select(jp.getProperty("pt"));
			// d_acc maps keyword to stored code, so the keyword is found by scanning for the
			// stored value; with no match the access choice stays as it was.
			Enumeration e = JBldDefRec.d_acc.keys();
			while (e.hasMoreElements()) {
				String acc = (String) e.nextElement();
				if (JBldDefRec.d_acc.get(acc).equals(jp.getProperty("pa")))
					accessChoice.select(acc);
			}
			countTF.setText(jp.getProperty("po"));
		}
		re.showStatus(null);
	}

	/**
	 * Save the parameter into the service being edited and go back to it.
	 */
	private void saveParm(RE re) {
		String name = parmNameTF.getText();
		String count = countTF.getText();
		// All checks come before jpHT is touched, so a refused save leaves the service unchanged.
		if (name.length() == 0) {
			re.msgDialog.show("Invalid Parameter Name");
			return;
		}
		// The count is only checked here; the text as typed is what gets stored.
		try {
			if (count.length() != 0)
				Integer.parseInt(count);
		} catch (NumberFormatException nfe) {
			re.msgDialog.show("Invalid number: " + count);
			return;
		}
		// Keeping the same name is allowed; taking another parameter's name is not.
		if (!name.equals(parmName) && re.edit_svc.jpHT.containsKey(name)) {
			re.msgDialog.show("Parameter " + name + " already exists");
			return;
		}

		// an edited parameter keeps its number and its other properties
		JoltParam jp = (parmName == null) ? new JoltParam()
			: (JoltParam) re.edit_svc.jpHT.remove(parmName);
		// Pre-incrementing means two adds in a row get distinct numbers, e.g. idHigh 3 gives 4,
		// then 5.
		int num = (parmName == null) ? ++idHigh : RE.parmNum(jp);
		String type = typeChoice.getSelectedItem();
		jp.putProperty("pn", name);
		jp.putProperty("pt", type);
		// The field id combines the number with the type's id, so changing an edited parameter's
		// type changes pf but keeps its number.
		jp.putProperty("pf", "" + SBuffer.ID(num,
						((Integer) JBldDefRec.d_data.get(type)).intValue()));
		jp.putProperty("pa",
			(String) JBldDefRec.d_acc.get(accessChoice.getSelectedItem()));
		// With an empty count an edited parameter keeps its old "po".
		if (count.length() != 0)
			jp.putProperty("po", count);
		re.edit_svc.jpHT.put(name, jp);

		re.showStatus("Parameter: " + name + " saved");
		re.edit_svc.updateEditSvc(true);
		RE.setStateAndCard(re, re.edit_svc);
	}

	/**
	 * Handle events pertaining to the edit parameter screen.
	 *
	 * @return true if the message was processed
	 */
	public boolean handleEvent(Event e, RE re) {
		switch (e.id) {
		case Event.ACTION_EVENT:
			if (e.target == saveButton) {
				saveParm(re);
			} else if (e.target == backButton) {
				re.showStatus(null);
				RE.setStateAndCard(re, re.edit_svc);
			} else {
				return(false);
			}
			break;

		default:
			return(re.defaultEvent(e));
		}

		return(true);
	}
}
