/*
 * Records the entry-change events it observes on history, and undoes or redoes them by asking the
 * controller for the inverse change. Two flags tell update where the event caused by its own undo
 * or redo belongs. An undo's result goes to redoHistory and a redo's result goes back to history.
 * Any other change goes to history and empties redoHistory.
 */
package net.sourceforge.raltetro.model;

import java.util.Observable;
import java.util.Observer;
import java.util.Stack;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.util.Log;

public class UndoRedoManager implements Observer {

  protected Stack<Object> history;
  protected Stack<Object> redoHistory;
  protected SDMController sdm;
  protected boolean undoExecuted = false;
  protected boolean redoInitiated = false;

  public UndoRedoManager(SDMController newSdm) {
    history = new Stack<>();
    redoHistory = new Stack<>();
    sdm = newSdm;
  }

  public void clear() {
    history.clear();
    redoHistory.clear();
  }

  /**
   * Events of other classes are ignored. A redo's result is pushed without clearing redoHistory,
   * so further redos stay possible. Each flag is reset after one event.
   */
  public void update(Observable o, Object arg) {
    if (arg instanceof LoginEntryEvent) {

      if (redoInitiated && !undoExecuted) {
        history.push(arg);
        redoInitiated = false;
        return;
      }

      if (undoExecuted) {
        redoHistory.push(arg);
        undoExecuted = false;
        return;
      }

      history.push(arg);
      redoHistory.clear();
    }
  }

  public void undo() throws CloneNotSupportedException {
    if (!isUndoAvailable())
      return;
    LoginEntryEvent e = (LoginEntryEvent) history.pop();
    // Set before the controller call, so that the event this call raises is filed on redoHistory
    // when it reaches update.
    undoExecuted = true;

    Log.out("Undo: LEE=" + e.hashCode());
    Log.out("Undo: action --  added=" + e.isAdded() + " updated=" + e.isUpdated() + " deleted=" + e.isDeleted());
    Log.out("Undo: changed entry = " + e.getChangedEntry());
    Log.out("Undo: old entry = " + e.getOldEntry());

    // Each action is reversed: an add by deleting, a delete by re-adding under the recorded
    // parent, and an update by copying the saved old values back.
    if (e.isAdded()) {
      sdm.deleteEntry(e.getChangedEntry());
    } else if (e.isDeleted()) {
      sdm.addEntry(e.getChangedEntry().getParentEntry(), e.getChangedEntry());
    } else if (e.isUpdated()) {
      sdm.updateEntry(e.getChangedEntry(), e.getOldEntry());
    }
  }

  public boolean isUndoAvailable() {
    return history.size() > 0;
  }

  public void redo() throws CloneNotSupportedException {
    if (!isRedoAvailable())
      return;

    LoginEntryEvent e = (LoginEntryEvent) redoHistory.pop();

    redoInitiated = true;

    Log.out("Redo: LEE=" + e.hashCode());
    Log.out("Redo: action --  added=" + e.isAdded() + " updated=" + e.isUpdated() + " deleted=" + e.isDeleted());
    Log.out("Redo: changed entry = " + e.getChangedEntry());
    Log.out("Redo: old entry = " + e.getOldEntry());

    // The events on redoHistory are those that undo produced, so applying their inverse redoes the
    // original change.
    if (e.isAdded()) {
      sdm.deleteEntry(e.getChangedEntry());
    } else if (e.isDeleted()) {
      sdm.addEntry(e.getChangedEntry().getParentEntry(), e.getChangedEntry());
    } else if (e.isUpdated()) {
      sdm.updateEntry(e.getChangedEntry(), e.getOldEntry());
    }
  }

  public boolean isRedoAvailable() {
    return redoHistory.size() > 0;
  }
}
