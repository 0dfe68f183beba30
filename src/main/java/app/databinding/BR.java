package app.databinding;

/**
 * Ids of the binding variables and observable properties that the binding classes name; 0 stands
 * for "all properties", as in the data-binding runtime.
 */
public class BR {
  public static final int _all = 0;

  public static final int bean = 1;

  public static final int blockUser = 2;

  public static final int dealNum = 3;

  public static final int isIntegrity = 4;

  public static final int isKeepReview = 5;

  public static final int isReview = 6;

  public static final int item = 7;

  public static final int itemData = 8;

  public static final int lordanorNum = 9;

  public static final int showAvatar = 10;

  public static final int showCharm = 11;

  public static final int showSystemAvatar = 12;

  public static final int sideBar = 13;

  public static final int signName = 14;

  public static final int text = 15;

  public static final int upload = 16;

  private static final String[] NAMES = {"_all", "bean", "blockUser", "dealNum", "isIntegrity", "isKeepReview",
      "isReview", "item", "itemData", "lordanorNum", "showAvatar", "showCharm", "showSystemAvatar", "sideBar",
      "signName", "text", "upload"};

  /** The name of a BR id, or null for an id that is not one of the above. */
  public static String nameOf(int id) {
    return id >= 0 && id < NAMES.length ? NAMES[id] : null;
  }
}
