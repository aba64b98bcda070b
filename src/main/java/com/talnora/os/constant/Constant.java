package com.talnora.os.constant;

/**
 * Layout constants of the login pages.
 */
public class Constant {

    /**
     * View sizes as pairs {portrait, landscape}. The *_HEIGHT entries are fractions of the screen
     * height; the TITLE_*_WIDTH and COMMON_BUTTON_BIND_WIDTH entries are ratios of width to height.
     */
    public static class ViewSize {
        /** Panel size; PageContainer changes these in multi-window mode. */
        public static double[] BASE_LAYOUT_HEIGHT = {0.8, 0.8};
        /**
         * These arrays are public and not final, so a change to them holds for every page created
         * afterwards.
         */
        public static double[] BASE_LAYOUT_WIDTH = {0.9, 0.9};

        /**
         * Index 0 is portrait and 1 is landscape. For example, a landscape panel 1000 px tall gets
         * input rows of 1000 * 0.09 = 90 px.
         */
        public static double[] INPUT_ITEM_HEIGHT = {0.07, 0.09};
        public static double[] THIRD_LOGIN_BUTTON_HEIGHT = {0.06, 0.08};
        public static double[] BASE_INDEX_HEIGHT = {0.07, 0.09};
        public static double[] COMMON_BUTTON_HEIGHT = {0.1, 0.12};
        /**
         * Width is height times ratio, so a 90 px tall button is 540 px wide.
         */
        public static double[] COMMON_BUTTON_BIND_WIDTH = {6.0, 6.0};

        public static double[] TITLE_NAME_HEIGHT = {0.05, 0.07};
        public static double[] TITLE_BACK_HEIGHT = {0.05, 0.07};
        public static double[] TITLE_SET_HEIGHT = {0.05, 0.07};

        public static double[] TITLE_REGISTER_WIDTH = {4.0, 4.0};
        public static double[] TITLE_BIND_FB_WIDTH = {5.0, 5.0};
        public static double[] TITLE_LOGIN_WIDTH = {4.0, 4.0};
        public static double[] TITLE_RESETPASSWORD_WIDTH = {5.0, 5.0};
        public static double[] TITLE_RETRIEVE_WIDTH = {5.0, 5.0};
    }
}
