/*
 * Holds constant int arrays, each exposed as a public static final field and listed in ascending
 * order. The fields cannot be reassigned, but their elements can still be written, and a write
 * would change the array for every reader. Several values recur across arrays: textAttrs and
 * ellipsizedTextAttrs share most of their entries, and sharedTextAttr repeats one value found in
 * both.
 */
package flipboard.app;

public final class Styleables {
    public static final int[] singleCustomAttr = new int[]{
            2130771986
    };
    /**
     * Inserting or removing an element shifts the index of every later one, so appending keeps
     * existing positions stable.
     */
    public static final int[] textAttrs = new int[]{
            16842901,
            16842904,
            16842927,
            16843087,
            16843105,
            16843106,
            16843107,
            16843108,
            2130771985,
            2130771987
    };
    public static final int[] ellipsizedTextAttrs = new int[]{
            16842901,
            16842904,
            16842923,
            16843087,
            16843091,
            16843092,
            16843105,
            16843106,
            16843107,
            16843108,
            2130771985
    };
    public static final int[] sharedTextAttr = new int[]{
            2130771985
    };
    /**
     * An empty array, usable wherever an array is required but no values apply.
     */
    public static final int[] noAttrs = new int[0];
    public static final int[] orientedLayoutAttrs = new int[]{
            16842948,
            2130771988,
            2130771989,
            2130771990,
            2130771991,
            2130771992,
            2130771993
    };
    public static final int[] gravityLayoutAttrs = new int[]{
            16842931,
            2130771994,
            2130771995,
            2130771996,
            2130771997
    };
    public static final int[] baseCustomAttrs = new int[]{
            2130771968,
            2130771969,
            2130771970,
            2130771971,
            2130771972,
            2130771973,
            2130771974
    };
    public static final int[] extendedCustomAttrs = new int[]{
            2130771975,
            2130771976,
            2130771977,
            2130771978,
            2130771979,
            2130771980,
            2130771981,
            2130771982,
            2130771983,
            2130771984
    };
    /**
     * Its first value is also the last value of gravityLayoutAttrs.
     */
    public static final int[] customAttrPair = new int[]{
            2130771997,
            2130771998
    };
    public static final int[] marginAttrs = new int[]{
            16842998,
            16842999,
            16843000,
            16843001,
            16843002
    };
}
