package bea.jolt.admin;

import bea.jolt.ApplicationException;
import bea.jolt.JoltException;
import bea.jolt.JoltParam;
import bea.jolt.JoltRemoteService;
import bea.jolt.JoltDefinition;
import bea.jolt.SBuffer;

import java.awt.CardLayout;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

/**
 * RE is the Repository Editor: a window on the services of a package in the
 * Jolt repository.  It holds the screens in a card layout above a status
 * line, and passes the events to the current screen.
 *
 *   java bea.jolt.admin.RE //host:port package
 */
public class RE extends Frame {

	/**
	 * The session is shared by all screens and every repository call.
	 */
	AdmSession session;
	JoltRemoteService getSvc;		// reads a repository record
	JoltRemoteService flushSvc;		// flushes the server's cached records
	MsgDialog msgDialog;
	SvcList svc;
	EditSvc edit_svc;
	EditParm edit_parm;
	Gclt gclt;

	CurrScreen currScrn;
	Panel cardPanel;
	Label statusLabel;

	/**
	 * Comparator of JoltParams by parameter number.
	 */
	static Comparator icmp = (a, b) ->
		parmNum((JoltParam) a) - parmNum((JoltParam) b);

	RE(AdmSession session) {
		super("Jolt Repository Editor");
		this.session = session;
		// getSvc is reused by every getRec and cleared after each call.
		getSvc = new JoltRemoteService(".GETREC", session);
		flushSvc = new JoltRemoteService(".FLUSHCACHE", session);
		msgDialog = new MsgDialog(this);

		cardPanel = new Panel();
		cardPanel.setLayout(new CardLayout());
		// Each screen's panel is a card named by its screen name, which setStateAndCard shows.
		svc = new SvcList(addCard(SvcList.SVC_LIST_SCRN));
		edit_svc = new EditSvc(addCard(EditSvc.EDIT_SRVC_SCRN));
		edit_parm = new EditParm(addCard(EditParm.EDIT_PARM_SCRN));
		gclt = new Gclt(addCard(Gclt.GCLT_SCRN));
		statusLabel = new Label();
		add("Center", cardPanel);
		add("South", statusLabel);
	}

	private Panel addCard(String scrnName) {
		Panel p = new Panel();
		cardPanel.add(scrnName, p);
		return(p);
	}

	public static void main(String[] args) {
		if (args.length != 2) {
			System.err.println("Usage: RE //host:port package");
			System.exit(1);
		}
		RE re = null;
		try {
			re = new RE(new AdmSession(args[0]));
		} catch (JoltException e) {
			System.err.println("RE: " + e.getMessage());
			System.exit(1);
		}
		// currScrn must be set before the window can send events, so it is set before setVisible.
		re.svc.updateSvcList(re, args[1]);
		setStateAndCard(re, re.svc);
		re.pack();
		re.setVisible(true);
	}

	/**
	 * Pass events to the current screen.
	 */
	public boolean handleEvent(Event e) {
		return(currScrn.handleEvent(e, this));
	}

	/**
	 * Default handling of the events a screen doesn't handle; closing the
	 * window ends the program.
	 */
	boolean defaultEvent(Event e) {
		if (e.id == Event.WINDOW_DESTROY)
			System.exit(0);
		return(super.handleEvent(e));
	}

	/**
	 * Show msg in the status line; null clears it.
	 */
	void showStatus(String msg) {
		statusLabel.setText((msg == null) ? "" : msg);
	}

	/**
	 * Make scrn the current screen and show its card.
	 */
	static void setStateAndCard(RE re, CurrScreen scrn) {
		re.currScrn = scrn;
		((CardLayout) re.cardPanel.getLayout()).show(re.cardPanel,
													 scrn.getScrnName());
	}

	static boolean isView(String buffType) {
		return(buffType.equals("VIEW") || buffType.equals("VIEW32")
			   || buffType.equals("X_C_TYPE") || buffType.equals("X_COMMON"));
	}

	static boolean isCarray(String buffType) {
		return(buffType.equals("CARRAY") || buffType.equals("X_OCTET")
			   || buffType.equals("XML"));
	}

	/**
	 * Parameter number of jp, from its field id.
	 */
	static int parmNum(JoltParam jp) {
		String pf = jp.getProperty("pf");
		// A "pf" that is not a decimal int throws NumberFormatException.
		return((pf == null) ? 0 : SBuffer.number(Integer.parseInt(pf)));
	}

	/**
	 * Put the sorted parameter names of service svcName into parmList.
	 *
	 * @return the highest parameter number of the service
	 */
	static int addParmsInSvcToList(RE re, String svcName, List parmList) {
		Vector<String> names = new Vector<>();
		// A missing record or one with no parameters gives 0, so the first new parameter gets 1.
		int idHigh = 0;
		String rec = getRec(re, "SVC/" + svcName);
		if (rec != null) {
			Enumeration e = new JoltDefinition(rec).getParams();
			while (e.hasMoreElements()) {
				JoltParam jp = (JoltParam) e.nextElement();
				names.addElement(jp.getName());
				idHigh = Math.max(idHigh, parmNum(jp));
			}
		}
		// The list is alphabetical, not in parameter number order.
		sortNameList(names.toArray(new String[0]), parmList);
		return(idHigh);
	}

	static void qsort(Object[] a, int lo, int hi, Comparator cmp) {
		// hi is inclusive, while Arrays.sort takes an exclusive end; qsort(a, 0, 4) sorts five
		// elements.
		Arrays.sort(a, lo, hi + 1, cmp);
	}

	/**
	 * Sort names and make them the items of list.
	 */
	static void sortNameList(String[] names, List list) {
		Arrays.sort(names);
		list.removeAll();
		for (int i = 0; i < names.length; i++)
			list.add(names[i]);
	}

	/**
	 * Read the repository record key; null if it isn't there.
	 */
	static String getRec(RE re, String key) {
		try {
			re.getSvc.setString("REPNAME", key);
			re.getSvc.call(null);
			// A reply without REPVALUE returns null, the same as a missing record.
			return(re.getSvc.getStringDef("REPVALUE", null));
		} catch (ApplicationException ae) {
			return(null);
		} finally {
			// Clearing in finally keeps REPNAME from carrying into the next call, including after
			// a failure.
			re.getSvc.clear();
		}
	}

	/**
	 * Call repository service svcName with field set to value; a failure
	 * shows its STATLIN.
	 */
	private static void callRep(RE re, String svcName, String field,
								String value) {
		JoltRemoteService rs = new JoltRemoteService(svcName, re.session);
		rs.setString(field, value);
		try {
			rs.call(null);
		} catch (ApplicationException ae) {
			// The failure is only shown; the caller is not told.
			re.msgDialog.show(rs.getStringDef("STATLIN", ""));
		}
	}

	static void addToRepository(RE re, String rec) {
		callRep(re, ".ADDREC", "REPVALUE", rec);
	}

	static void delPkgOrSvc(RE re, String key) {
		callRep(re, ".DELREC", "REPNAME", key);
	}

	static void delSvcFromPkg(RE re, String pkgName, String svcName) {
		String rec = getRec(re, "PKG/" + pkgName);
		if (rec != null)
			addToRepository(re, rec.replace(":" + svcName + ":", ":"));
	}

	static void addSvcToPkg(RE re, String pkgName, String svcName) {
		String rec = getRec(re, "PKG/" + pkgName);
		if (rec == null)
			rec = "PKG/" + pkgName + ":";
		addToRepository(re, rec + svcName + ":");
	}
}
