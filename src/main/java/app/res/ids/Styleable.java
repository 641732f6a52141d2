/*
 * Holds static int arrays of attribute ids, plus int constants that name positions within those
 * arrays. Several arrays repeat one another's values, and two pairs are exact duplicates. The same
 * id can therefore sit at different positions, so each array must be used with its own Index
 * constants.
 */
package app.res.ids;

public abstract class Styleable {   //class used for container of resource id's.

    // Each array lists attribute ids; the Index fields are positions in that array.

    public static final int[] platformAppPairAttrs = {
      16843534, 2130969569};

    /**
     * All six values reappear in fivePlatformFiveAppAttrs, but the one at index 3 here is at index
     * 5 there, so use the Index constants of the array actually passed.
     */
    public static final int[] threePlatformThreeAppAttrs = {
      16843247, 16843248, 16843249, 2130968971, 2130969668, 2130969669};

    public static final int threePlatformThreeAppAttrsIndex0 = 0;
    public static final int threePlatformThreeAppAttrsIndex1 = 1;
    public static final int threePlatformThreeAppAttrsIndex2 = 2;
    public static final int threePlatformThreeAppAttrsIndex3 = 3;
    public static final int threePlatformThreeAppAttrsIndex4 = 4;
    public static final int threePlatformThreeAppAttrsIndex5 = 5;

    /**
     * Twelve values, named by Index0 to Index11 below. Every array in this class lists its values
     * in ascending order. Inserting a value would shift each later entry and break its Index
     * constant.
     */
    public static final int[] sixPlatformSixAppAttrs = {
      16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130968964, 2130968965, 2130968966,
      2130968970, 2130969455, 2130969509};

    /**
     * Positions 0 to 5 hold the six lower values and positions 6 to 11 the six higher ones.
     */
    public static final int sixPlatformSixAppAttrsIndex0 = 0;
    public static final int sixPlatformSixAppAttrsIndex1 = 1;
    public static final int sixPlatformSixAppAttrsIndex2 = 2;
    public static final int sixPlatformSixAppAttrsIndex3 = 3;
    public static final int sixPlatformSixAppAttrsIndex4 = 4;
    public static final int sixPlatformSixAppAttrsIndex5 = 5;
    public static final int sixPlatformSixAppAttrsIndex6 = 6;
    public static final int sixPlatformSixAppAttrsIndex7 = 7;
    public static final int sixPlatformSixAppAttrsIndex8 = 8;
    public static final int sixPlatformSixAppAttrsIndex9 = 9;
    public static final int sixPlatformSixAppAttrsIndex10 = 10;
    public static final int sixPlatformSixAppAttrsIndex11 = 11;

    /**
     * Its only value is also the last entry of twoPlatformThreeAppAttrs, where it sits at index 4
     * rather than 0.
     */
    public static final int[] singleAppAttr = {
      2130969862};

    public static final int singleAppAttrIndex0 = 0;

    /**
     * Equals twoPlatformTwoAppAttrs with one value appended, so Index0 to Index3 of both arrays
     * point at the same values.
     */
    public static final int[] twoPlatformThreeAppAttrs = {
      16842930, 16843256, 2130969026, 2130969027, 2130969862};

    public static final int twoPlatformThreeAppAttrsIndex0 = 0;
    public static final int twoPlatformThreeAppAttrsIndex1 = 1;
    public static final int twoPlatformThreeAppAttrsIndex2 = 2;
    public static final int twoPlatformThreeAppAttrsIndex3 = 3;
    public static final int twoPlatformThreeAppAttrsIndex4 = 4;

    public static final int[] twoPlatformTwoAppAttrs = {
      16842930, 16843256, 2130969026, 2130969027};

    public static final int twoPlatformTwoAppAttrsIndex0 = 0;
    public static final int twoPlatformTwoAppAttrsIndex1 = 1;
    public static final int twoPlatformTwoAppAttrsIndex2 = 2;
    public static final int twoPlatformTwoAppAttrsIndex3 = 3;

    /**
     * 36 values, each named by one of Index0 to Index35. For example, Index3 points at the value
     * that also opens threePlatformOneAppAttrs and twoPlatformFiveAppAttrs.
     */
    public static final int[] sixteenPlatformTwentyAppAttrs = {
      16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242,
      16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968624, 2130968626,
      2130968958, 2130968961, 2130969012, 2130969014, 2130969123, 2130969151, 2130969156, 2130969183,
      2130969214, 2130969225, 2130969469, 2130969497, 2130969568, 2130969586, 2130969607, 2130969667,
      2130969805, 2130969880};

    public static final int sixteenPlatformTwentyAppAttrsIndex0 = 0;
    public static final int sixteenPlatformTwentyAppAttrsIndex1 = 1;
    public static final int sixteenPlatformTwentyAppAttrsIndex2 = 2;
    public static final int sixteenPlatformTwentyAppAttrsIndex3 = 3;
    public static final int sixteenPlatformTwentyAppAttrsIndex4 = 4;
    public static final int sixteenPlatformTwentyAppAttrsIndex5 = 5;
    public static final int sixteenPlatformTwentyAppAttrsIndex6 = 6;
    public static final int sixteenPlatformTwentyAppAttrsIndex7 = 7;
    public static final int sixteenPlatformTwentyAppAttrsIndex8 = 8;
    public static final int sixteenPlatformTwentyAppAttrsIndex9 = 9;
    public static final int sixteenPlatformTwentyAppAttrsIndex10 = 10;
    public static final int sixteenPlatformTwentyAppAttrsIndex11 = 11;
    public static final int sixteenPlatformTwentyAppAttrsIndex12 = 12;
    public static final int sixteenPlatformTwentyAppAttrsIndex13 = 13;
    public static final int sixteenPlatformTwentyAppAttrsIndex14 = 14;
    public static final int sixteenPlatformTwentyAppAttrsIndex15 = 15;
    public static final int sixteenPlatformTwentyAppAttrsIndex16 = 16;
    public static final int sixteenPlatformTwentyAppAttrsIndex17 = 17;
    public static final int sixteenPlatformTwentyAppAttrsIndex18 = 18;
    public static final int sixteenPlatformTwentyAppAttrsIndex19 = 19;
    public static final int sixteenPlatformTwentyAppAttrsIndex20 = 20;
    public static final int sixteenPlatformTwentyAppAttrsIndex21 = 21;
    public static final int sixteenPlatformTwentyAppAttrsIndex22 = 22;
    public static final int sixteenPlatformTwentyAppAttrsIndex23 = 23;
    public static final int sixteenPlatformTwentyAppAttrsIndex24 = 24;
    public static final int sixteenPlatformTwentyAppAttrsIndex25 = 25;
    public static final int sixteenPlatformTwentyAppAttrsIndex26 = 26;
    public static final int sixteenPlatformTwentyAppAttrsIndex27 = 27;
    public static final int sixteenPlatformTwentyAppAttrsIndex28 = 28;
    public static final int sixteenPlatformTwentyAppAttrsIndex29 = 29;
    public static final int sixteenPlatformTwentyAppAttrsIndex30 = 30;
    public static final int sixteenPlatformTwentyAppAttrsIndex31 = 31;
    public static final int sixteenPlatformTwentyAppAttrsIndex32 = 32;
    public static final int sixteenPlatformTwentyAppAttrsIndex33 = 33;
    public static final int sixteenPlatformTwentyAppAttrsIndex34 = 34;
    public static final int sixteenPlatformTwentyAppAttrsIndex35 = 35;

    /**
     * No Index constants refer to this array. Its contents equal threePlatformOneAppAttrsAlt
     * element for element.
     */
    public static final int[] threePlatformOneAppAttrs = {
      16842994, 16843049, 16843050, 2130968625};

    /**
     * Holds the same values as the array above but is a separate array object, so a reference
     * comparison tells the two apart.
     */
    public static final int[] threePlatformOneAppAttrsAlt = {
      16842994, 16843049, 16843050, 2130968625};

    /**
     * Only positions 1 and 2 have constants; position 0 has none.
     */
    public static final int[] onePlatformTwoAppAttrs = {
      16843239, 2130969177, 2130969470};

    public static final int onePlatformTwoAppAttrsIndex1 = 1;
    public static final int onePlatformTwoAppAttrsIndex2 = 2;

    /**
     * Shares no values with twoPlatformTwoAppAttrs despite the similar name, and names only
     * positions 2 and 3.
     */
    public static final int[] twoPlatformTwoAppAttrsAlt = {
      16843039, 16843040, 2130969379, 2130969384};

    public static final int twoPlatformTwoAppAttrsAltIndex2 = 2;
    public static final int twoPlatformTwoAppAttrsAltIndex3 = 3;

    /**
     * Seventeen values with no Index constants; their positions run from 0 to 16.
     */
    public static final int[] seventeenAppAttrs = {
      2130968758, 2130968967, 2130969000, 2130969005, 2130969510, 2130969511, 2130969512, 2130969513,
      2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969519, 2130969566, 2130969672,
      2130969673};

    /**
     * Seven values. Index1 to Index6 name every position except 0, whose value also opens
     * threePlatformOneAppAttrs.
     */
    public static final int[] twoPlatformFiveAppAttrs = {
      16842994, 16843062, 2130968619, 2130969390, 2130969565, 2130969595, 2130969858};

    public static final int twoPlatformFiveAppAttrsIndex1 = 1;
    public static final int twoPlatformFiveAppAttrsIndex2 = 2;
    public static final int twoPlatformFiveAppAttrsIndex3 = 3;
    public static final int twoPlatformFiveAppAttrsIndex4 = 4;
    public static final int twoPlatformFiveAppAttrsIndex5 = 5;
    public static final int twoPlatformFiveAppAttrsIndex6 = 6;

    /**
     * Ten values, named by Index0 to Index9. Positions 0 to 2 and 5 to 7 hold the six values of
     * threePlatformThreeAppAttrs.
     */
    public static final int[] fivePlatformFiveAppAttrs = {
      16843247, 16843248, 16843249, 16843627, 16843628, 2130968971, 2130969668, 2130969669, 2130969676,
      2130969677};

    public static final int fivePlatformFiveAppAttrsIndex0 = 0;
    public static final int fivePlatformFiveAppAttrsIndex1 = 1;
    public static final int fivePlatformFiveAppAttrsIndex2 = 2;
    public static final int fivePlatformFiveAppAttrsIndex3 = 3;
    public static final int fivePlatformFiveAppAttrsIndex4 = 4;
    public static final int fivePlatformFiveAppAttrsIndex5 = 5;
    public static final int fivePlatformFiveAppAttrsIndex6 = 6;
    public static final int fivePlatformFiveAppAttrsIndex7 = 7;
    public static final int fivePlatformFiveAppAttrsIndex8 = 8;
    public static final int fivePlatformFiveAppAttrsIndex9 = 9;

    /**
     * Same ten values as fivePlatformFiveAppAttrs, with matching Alt Index constants, so either
     * pair gives the same positions.
     */
    public static final int[] fivePlatformFiveAppAttrsAlt = {
      16843247, 16843248, 16843249, 16843627, 16843628, 2130968971, 2130969668, 2130969669, 2130969676,
      2130969677};

    public static final int fivePlatformFiveAppAttrsAltIndex0 = 0;
    public static final int fivePlatformFiveAppAttrsAltIndex1 = 1;
    public static final int fivePlatformFiveAppAttrsAltIndex2 = 2;
    public static final int fivePlatformFiveAppAttrsAltIndex3 = 3;
    public static final int fivePlatformFiveAppAttrsAltIndex4 = 4;
    public static final int fivePlatformFiveAppAttrsAltIndex5 = 5;
    public static final int fivePlatformFiveAppAttrsAltIndex6 = 6;
    public static final int fivePlatformFiveAppAttrsAltIndex7 = 7;
    public static final int fivePlatformFiveAppAttrsAltIndex8 = 8;
    public static final int fivePlatformFiveAppAttrsAltIndex9 = 9;
}
