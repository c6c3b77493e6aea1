package com.pelratix.qixian.ui.service;

/**
 * Implemented by the host activity so a fragment can register itself for back presses; the
 * argument is typed Object.
 */
public interface BackHandledInterface {

  /**
   * set the current Fragment which is responsible for handling {@link android.app.Activity#onBackPressed()}
   * @param selectedFragment The current Fragment
   */
  public abstract void setSelectedFragment(Object selectedFragment);

}
