package com.altero.pugpigbolt;

/** Binding field ids; the data binding compiler normally generates this class. */
public class BR {
  /**
   * Id 0 stands for every field, so a change notified with it refreshes all bindings.
   */
  public static final int _all = 0;

  /**
   * Id of the theme variable that the layouts bind through binding.theme.
   */
  public static final int theme = 1;
}
