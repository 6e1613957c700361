package bea.jolt.admin;

import static org.junit.Assert.*;

import bea.jolt.StandIn;
import java.awt.Choice;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The Repository Editor, as its main starts it, against the stand-in; events
// go to the components as AWT delivers a user's clicks.

public class RETest
{
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  File repo;
  StandIn server;
  RE re;

  static final String UPPER = "SVC/TOUPPER:vs=1:bt=STRING:bp:pn=S:pt=string:pf=167772161:pa=rw:ep:";

  // Start the stand-in with records, and RE on package P
  void start(String... records) throws Exception
  {
    repo = tmp.newFile();
    Files.write(repo.toPath(), java.util.List.of(records));
    server = new StandIn(repo);
    RE.main(new String[] { server.addr, "P" });
    // main does not return its frame, so it is found among all frames. isDisplayable skips frames
    // disposed by earlier tests.
    for (Frame f : Frame.getFrames())
      if (f instanceof RE && f.isDisplayable()) re = (RE) f;
  }

  @After
  public void stop()
  {
    re.dispose();
    server.stop();
  }

  void sync() throws Exception
  {
    // The queue runs events in order, so this empty task returns only after every event posted
    // before it has been handled.
    EventQueue.invokeAndWait(() -> {});
  }

  void act(Component c) throws Exception
  {
    // The event is delivered on the event thread as a real click would be, and sync waits for its
    // handlers to finish.
    EventQueue.invokeLater(() -> c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "")));
    sync();
  }

  void pick(Component c, int i) throws Exception
  {
    // Calling select from code fires no listeners, so an ItemEvent is also posted for the index
    // picked.
    if (c instanceof List) ((List) c).select(i);
    else ((Choice) c).select(i);
    EventQueue.invokeLater(() -> c.dispatchEvent(new ItemEvent((java.awt.ItemSelectable) c,
      ItemEvent.ITEM_STATE_CHANGED, i, ItemEvent.SELECTED)));
    sync();
  }

  // The message shown, after OK closes it
  String message() throws Exception
  {
    // OK is pressed to close the dialog, so the next act reaches the screen beneath it.
    assertTrue(re.msgDialog.isVisible());
    String msg = re.msgDialog.msgLabel.getText();
    act(re.msgDialog.okButton);
    return msg;
  }

  String records() throws Exception
  {
    return String.join("\n", Files.readAllLines(repo.toPath()));
  }

  // New service named name on the edit service screen
  EditSvc newSvc(String name) throws Exception
  {
    act(re.svc.newSvcButton);
    assertSame(re.edit_svc, re.currScrn);
    re.edit_svc.svcNameTF.setText(name);
    return re.edit_svc;
  }

  @Test
  public void addService() throws Exception
  {
    start();
    act(newSvc("ADD").saveButton);
    // A new service keeps the default FML buffer, written both as bt and BT, with ex=0 and version
    // 1.
    assertEquals("PKG/P:ADD:\nSVC/ADD:bt=FML:BT=FML:ex=0:vs=1:", records());
  }

  @Test
  public void emptyNameIsRefused() throws Exception
  {
    start();
    act(newSvc("").saveButton);
    assertEquals("Invalid Service Name", message());
    assertEquals("", records());
  }

  @Test
  public void backWarnsOnceOfUnsavedChanges() throws Exception
  {
    start();
    EditSvc es = newSvc("X");
    act(es.backButton);
    // The first back only warns and stays on the edit screen; the second leaves it.
    assertEquals("WARNING: changes have not been saved.", message());
    assertSame(es, re.currScrn);
    act(es.backButton);
    assertSame(re.svc, re.currScrn);
  }

  @Test
  public void renameService() throws Exception
  {
    start("PKG/P:OLD:", UPPER.replace("TOUPPER", "OLD"));
    pick(re.svc.svcList, 0);
    act(re.svc.editSvcButton);
    EditSvc es = re.edit_svc;
    assertEquals("STRING", es.ibuffTypeChoice.getSelectedItem());
    assertEquals("S", es.parmList.getItem(0));
    es.svcNameTF.setText("NEW");
    act(es.saveButton);
    // Saving under a new name drops SVC/OLD, lists NEW in the package and raises the version from
    // 1 to 2.
    assertEquals("PKG/P:NEW:\nSVC/NEW:bt=STRING:BT=STRING:ex=0:vs=2:"
      + "bp:pn=S:pt=string:pf=167772161:pa=rw:ep:", records());
  }

  @Test
  public void editViewServiceWithoutViewNames() throws Exception
  {
    // The buffer type is VIEW32 but the record has no view names; the edit screen must still open
    // with parameter A loaded.
    start("PKG/P:V:", "SVC/V:bt=FML:BT=VIEW32:bp:pn=A:pt=string:pf=167772161:pa=rw:ep:");
    pick(re.svc.svcList, 0);
    act(re.svc.editSvcButton);
    assertSame(re.edit_svc, re.currScrn);
    assertTrue(re.edit_svc.jpHT.containsKey("A"));
  }

  @Test
  public void bufferTypesSetViewsAndParameterType() throws Exception
  {
    start();
    EditSvc es = newSvc("V");
    pick(es.ibuffTypeChoice, 1);	// VIEW32
    assertEquals("VIEW32", es.obuffTypeChoice.getSelectedItem());
    assertTrue(es.ivnTF.isEditable() && es.ovnTF.isEditable());
    pick(es.ibuffTypeChoice, 5);	// STRING
    assertFalse(es.ivnTF.isEditable());
    // Index 5 of the buffer types is STRING, and the parameter screen's type choice follows it to
    // index 5.
    assertEquals(5, re.edit_parm.typeChoice.getSelectedIndex());
  }

  @Test
  public void parametersAreSavedWithTheService() throws Exception
  {
    start();
    EditSvc es = newSvc("PS");
    EditParm ep = re.edit_parm;
    for (String name : new String[] { "A", "B" }) {
      act(es.newParmButton);
      assertSame(ep, re.currScrn);
      ep.parmNameTF.setText(name);
      // Type index 5 is saved as pt=string, as the expected record shows.
      pick(ep.typeChoice, 5);
      act(ep.saveButton);
    }
    // A second B is refused, and back leaves the parameter screen without saving it.
    act(es.newParmButton);
    ep.parmNameTF.setText("B");
    act(ep.saveButton);
    assertEquals("Parameter B already exists", message());
    act(ep.backButton);
    pick(es.parmList, 0);
    act(es.editParmButton);
    assertEquals("A", ep.parmNameTF.getText());
    pick(ep.accessChoice, 2);	// inout
    act(ep.saveButton);
    pick(es.parmList, 1);
    // B is deleted, so only A, now inout (pa=rw), is saved.
    act(es.delParmButton);
    act(es.saveButton);
    assertEquals("PKG/P:PS:\nSVC/PS:bt=FML:BT=FML:ex=0:vs=1:"
      + "bp:pn=A:pt=string:pf=167772161:pa=rw:ep:", records());
  }

  @Test
  public void testScreenRunsTheService() throws Exception
  {
    // The package lists NOSVC before TOUPPER, so list index 1 picks TOUPPER and index 0 picks
    // NOSVC.
    start("PKG/P:NOSVC:TOUPPER:", UPPER, UPPER.replace("TOUPPER", "NOSVC"));
    pick(re.svc.svcList, 1);
    act(re.svc.editSvcButton);
    EditSvc es = re.edit_svc;
    act(es.testButton);
    ((TextField) re.gclt.fieldHT.get("S")).setText("hello");
    act(re.gclt.runButton);
    // The stub's TOUPPER upper-cases every field value it receives.
    assertEquals("HELLO", ((TextField) re.gclt.fieldHT.get("S")).getText());

    // a saved change shows on the test screen; an unsaved one refuses it
    act(re.gclt.backButton);
    act(es.newParmButton);
    re.edit_parm.parmNameTF.setText("T");
    act(re.edit_parm.saveButton);
    act(es.saveButton);
    act(es.testButton);
    assertNotNull(re.gclt.fieldHT.get("T"));
    act(re.gclt.backButton);
    // The name in the field no longer matches the saved service, so testing is refused.
    es.svcNameTF.setText("OTHER");
    act(es.testButton);
    assertEquals("ERROR: save modified service before testing", message());

    es.svcNameTF.setText("TOUPPER");
    act(es.backButton);
    pick(re.svc.svcList, 0);
    act(re.svc.editSvcButton);
    act(es.testButton);
    act(re.gclt.runButton);
    // NOSVC has a definition, but the stub runs no such service and its STATLIN reason is shown.
    assertEquals("Service NOSVC is not available", message());
  }
}
