/*
 * Gives each data-binding variable name a fixed integer id, numbered 0 through 20 in name order,
 * which binding code passes instead of the name.
 */
package com.calvodex.uem.toolscore;

public class BR {
  /**
   * Id 0 is the one the data-binding library treats as all properties at once, as in
   * notifyPropertyChanged(BR._all).
   */
  public static final int _all = 0;

  public static final int bottomAppBarViewModel = 1;

  public static final int bottomItemViewModel = 2;

  public static final int bottomSheetDisplayViewModel = 3;

  public static final int chatViewModel = 4;

  public static final int connectingViewModel = 5;

  public static final int emptyViewModel = 6;

  public static final int fileTransferRowViewModel = 7;

  public static final int fileTransferViewModel = 8;

  public static final int footerViewModel = 9;

  public static final int gestureTourViewModel = 10;

  public static final int inviteScreenViewModel = 11;

  public static final int monitorItemViewModel = 12;

  public static final int multiMonitorViewModel = 13;

  public static final int preferencesViewModel = 14;

  public static final int sessionListDialogItemViewModel = 15;

  public static final int sessionViewModel = 16;

  public static final int streamScreenViewModel = 17;

  public static final int streamViewModel = 18;

  public static final int toolsViewModel = 19;

  /**
   * DataBinderMapperImpl's InnerBrLookup repeats these 21 pairs, so a new id here needs a matching
   * entry there.
   */
  public static final int viewViewModel = 20;
}
