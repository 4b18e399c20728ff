/*
 * Holds twenty-three public int arrays of fixed values, each listed in ascending order, for other
 * code to read by name and index.
 */
package com.galdato.channel;

public final class StyleableAttrs {
  /**
   * Only the array reference is final; any caller can still overwrite the elements, and every
   * reader sees the change.
   */
  public static final int[] attrsA = {2130772000, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035,
      2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044,
      2130772045, 2130772046, 2130772047};
  /**
   * Holds a single value, so index 0 is the only valid one.
   */
  public static final int[] attrsB = {16842931};
  public static final int[] attrsC = {2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054};
  public static final int[] attrsD = {16843071};
  /**
   * Has length zero, so any index into it throws ArrayIndexOutOfBoundsException.
   */
  public static final int[] attrsE = {};
  /**
   * Repeats values found in attrsA but at different positions: its second entry equals attrsA's
   * sixth.
   */
  public static final int[] attrsF = {2130772000, 2130772034, 2130772035, 2130772039, 2130772041};
  public static final int[] attrsG = {2130772055, 2130772056};
  public static final int[] attrsH = {2130772057, 2130772058, 2130772059};
  public static final int[] attrsI = {2130772060};
  public static final int[] attrsJ = {2130772061, 2130772062};
  public static final int[] attrsK = {2130772063};
  /**
   * Its first value also appears in attrsA, so entries are not unique across arrays.
   */
  public static final int[] attrsL = {2130772038, 2130772064, 2130772065};
  public static final int[] attrsM = {2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072,
      2130772073, 2130772074, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079};
  public static final int[] attrsN = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
  /**
   * Smaller values come first and larger ones after, keeping the ascending order shared by every
   * array here.
   */
  public static final int[] attrsO = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
      16843234, 16843235, 16843236, 16843237, 16843375, 2130772080, 2130772081, 2130772082, 2130772083};
  public static final int[] attrsP = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 16843829};
  public static final int[] attrsQ = {16843039, 16843296, 16843364, 2130772084, 2130772085};
  public static final int[] attrsR = {16842927, 16843125, 16843126, 16843362, 16843436, 16843437, 2130772086, 2130772087,
      2130772088, 2130772089};
  public static final int[] attrsS = {2130772090, 2130772091, 2130772092, 2130772093, 2130772094, 2130772095, 2130772096,
      2130772097};
  public static final int[] attrsT = {2130772098, 2130772099, 2130772100, 2130772101, 2130772102, 2130772103};
  public static final int[] attrsU = {16842970, 2130772104, 2130772105};
  public static final int[] attrsV = {2130772106, 2130772107, 2130772108, 2130772109};
  public static final int[] attrsW = {2130772110, 2130772111, 2130772112, 2130772113, 2130772114, 2130772115, 2130772116,
      2130772117, 2130772118, 2130772119, 2130772120};
}
