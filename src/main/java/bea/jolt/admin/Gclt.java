package bea.jolt.admin;

import bea.jolt.ApplicationException;
import bea.jolt.JoltDefinition;
import bea.jolt.JoltParam;
import bea.jolt.JoltRemoteService;

import java.awt.Button;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Gclt is a container for the GUI components of the test screen, a generic
 * client of a service: a field per parameter of its saved definition, and
 * a call of the service with them.
 */
class Gclt implements CurrScreen {

	/**
	 * RE adds the panel to the card layout under this name; getScrnName must return the same text.
	 */
	static final String GCLT_SCRN = "Test Service Screen";

	Label gcltTitle;
	Label svcLabel;
	Panel fieldPanel;
	Button runButton;
	Button backButton;

	Panel buttonPanel;

	String svcName;
	JoltDefinition svcJD;
	Hashtable fieldHT;		// the TextField of each parameter, by name

	Gclt(Panel gcltPanel) {

		// instantiate components
		gcltTitle = new Label("Test Service");
		gcltTitle.setAlignment(Label.CENTER);
		gcltTitle.setFont(new Font("Helvetica", Font.BOLD, 18));
		// The W's size the label's preferred width at pack time.
		svcLabel = new Label("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWW");
		fieldPanel = new Panel();
		// Zero rows with two columns means any number of rows, so components must be added in
		// label and field pairs.
		fieldPanel.setLayout(new GridLayout(0, 2));
		runButton = new Button("Run");
		backButton = new Button("Back");
		buttonPanel = new Panel();
		buttonPanel.add(runButton);
		buttonPanel.add(backButton);

		// set layout manager and add components to panel
		gcltPanel.setLayout(new GridBagLayout());
		GBConstraintsPolicy.constrain(gcltPanel, gcltTitle, 0, 0,
									  1, 1,
									  GridBagConstraints.HORIZONTAL,
									  GridBagConstraints.WEST,
									  0.0, 0.0, 0,0,0,0);
		GBConstraintsPolicy.constrain(gcltPanel, svcLabel, 0, 1, 1, 1);
		GBConstraintsPolicy.constrain(gcltPanel, fieldPanel, 0, 2, 1, 1);
		GBConstraintsPolicy.constrain(gcltPanel, buttonPanel, 0, 3, 1, 1);
	}

	/**
	 * Return special string used by the card layout constraints
	 */
	public String getScrnName() {
		return(GCLT_SCRN);
	}

	// access of a parameter: "wr" in, "rd" out, "rw" inout, "na" none
	private static boolean isIn(JoltParam jp) {
		String pa = jp.getProperty("pa");
		return(!"rd".equals(pa) && !"na".equals(pa));
	}

	private static boolean isOut(JoltParam jp) {
		String pa = jp.getProperty("pa");
		return(!"wr".equals(pa) && !"na".equals(pa));
	}

	/**
	 * Initialization when the service screen goes to testing: a field per
	 * parameter of the service's definition, read through the session.
	 *
	 * @param re the master app reference
	 * @param svcName the service to test
	 */
	public void initGclt(RE re, String svcName) {
		this.svcName = svcName;
		svcLabel.setText("Service: " + svcName);
		// Both are reset so no fields of a previously tested service remain.
		fieldPanel.removeAll();
		fieldHT = new Hashtable();

		// The definition comes from the session, so only what was saved shows, not unsaved edits.
		svcJD = re.session.getDefinition("SVC", svcName);
		Enumeration e = svcJD.getParams();
		while (e.hasMoreElements()) {
			JoltParam jp = (JoltParam) e.nextElement();
			TextField tf = new TextField(20);
			tf.setEditable(isIn(jp));
			fieldPanel.add(new Label(jp.getName()));
			fieldPanel.add(tf);
			fieldHT.put(jp.getName(), tf);
		}
		re.showStatus(null);
	}

	/**
	 * Call the service with the input fields and show its output fields.
	 */
	private void runSvc(RE re) {
		JoltRemoteService rs = new JoltRemoteService(svcName, re.session);
		Enumeration e = svcJD.getParams();
		while (e.hasMoreElements()) {
			JoltParam jp = (JoltParam) e.nextElement();
			// fieldHT has a field for each parameter, since the same svcJD built it.
			String val = ((TextField) fieldHT.get(jp.getName())).getText();
			// An empty input field sends no value for that parameter.
			if (isIn(jp) && val.length() != 0)
				rs.setString(jp.getName(), val);
		}
		try {
			rs.call(null);
		} catch (ApplicationException ae) {
			// Output fields keep their earlier values when the call fails.
			re.msgDialog.show(rs.getStringDef("STATLIN", ""));
			return;
		}
		e = svcJD.getParams();
		while (e.hasMoreElements()) {
			JoltParam jp = (JoltParam) e.nextElement();
			if (isOut(jp))
				((TextField) fieldHT.get(jp.getName())).setText(
					rs.getStringDef(jp.getName(), ""));
		}
		re.showStatus("Service: " + svcName + " returned");
	}

	/**
	 * Handle events pertaining to the test screen.
	 *
	 * @return true if the message was processed
	 */
	public boolean handleEvent(Event e, RE re) {
		switch (e.id) {
		case Event.ACTION_EVENT:
			if (e.target == runButton) {
				runSvc(re);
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
