/*
 * Forwards Aria's download task callbacks to a DownloadDialog, one method per event, each calling
 * the dialog method of the same name. Before forwarding, each event looks up its own set of task
 * keys in keyMapping. With no set, every task passes; with a set, only tasks whose key is in it
 * pass. setListener must run before any callback, since the target starts null.
 */
package com.dratatec.renzi.ui.dialog;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Generate by aria, don't modify
 */
public final class DownloadDialog$$DownloadListenerProxy extends
    AptNormalTaskListener<DownloadTask> {
  /**
   * Maps an event name to the task keys it is limited to. An event with no entry is not filtered
   * at all.
   */
  private Map<String, Set<String>> keyMapping = new HashMap<>();



  private DownloadDialog obj;

  @Override public void onTaskFail(DownloadTask task) {
    // The lookup key is the event's own method name, so each event is filtered on its own.
    Set<String> valSet = keyMapping.get("onTaskFail");
     if(valSet != null){
          if(valSet.contains(task.getKey())) {
            obj.onTaskFail(task);
          }
      }else{
          obj.onTaskFail(task);
      }
  }

  /** Aria 3.8 reports a failure with its exception; the dialog takes the task alone. */
  @Override public void onTaskFail(DownloadTask task, Exception e) {
    onTaskFail(task);
  }

  @Override public void onTaskStop(DownloadTask task) {
    Set<String> valSet = keyMapping.get("onTaskStop");
     if(valSet != null){
          if(valSet.contains(task.getKey())) {
            obj.onTaskStop(task);
          }
      }else{
          obj.onTaskStop(task);
      }
  }

  @Override public void onTaskRunning(DownloadTask task) {
    Set<String> valSet = keyMapping.get("onTaskRunning");
     if(valSet != null){
          if(valSet.contains(task.getKey())) {
            obj.onTaskRunning(task);
          }
      }else{
          obj.onTaskRunning(task);
      }
  }

  @Override public void onTaskComplete(DownloadTask task) {
    Set<String> valSet = keyMapping.get("onTaskComplete");
     if(valSet != null){
          if(valSet.contains(task.getKey())) {
            obj.onTaskComplete(task);
          }
      }else{
          obj.onTaskComplete(task);
      }
  }

  @Override public void onTaskCancel(DownloadTask task) {
    Set<String> valSet = keyMapping.get("onTaskCancel");
     if(valSet != null){
          if(valSet.contains(task.getKey())) {
            obj.onTaskCancel(task);
          }
      }else{
          obj.onTaskCancel(task);
      }
  }

  @Override public void onTaskPre(DownloadTask task) {
    Set<String> valSet = keyMapping.get("onTaskPre");
     if(valSet != null){
          if(valSet.contains(task.getKey())) {
            obj.onTaskPre(task);
          }
      }else{
          obj.onTaskPre(task);
      }
  }

  /**
   * The registered object is cast here, so passing anything other than a DownloadDialog throws
   * ClassCastException.
   */
  @Override public void setListener(Object obj) {
    this.obj = (DownloadDialog) obj;

  }
}
