// Stand-in for the R class that an Android build generates for Fresco's drawee AAR (the AAR ships only R.txt).
package com.facebook.drawee;

/**
 * The drawee library's resource ids as R.txt lists them. The app's layouts set no Fresco
 * attributes, so GenericDraweeView's attribute array is empty and the inflater finds no
 * attribute to read.
 */
public final class R {
    public static final class attr {
        public static int actualImageScaleType = 0x7f01000b;
        public static int backgroundImage = 0x7f01000c;
        public static int fadeDuration = 0x7f010000;
        public static int failureImage = 0x7f010006;
        public static int failureImageScaleType = 0x7f010007;
        public static int overlayImage = 0x7f01000d;
        public static int placeholderImage = 0x7f010002;
        public static int placeholderImageScaleType = 0x7f010003;
        public static int pressedStateOverlayImage = 0x7f01000e;
        public static int progressBarAutoRotateInterval = 0x7f01000a;
        public static int progressBarImage = 0x7f010008;
        public static int progressBarImageScaleType = 0x7f010009;
        public static int retryImage = 0x7f010004;
        public static int retryImageScaleType = 0x7f010005;
        public static int roundAsCircle = 0x7f01000f;
        public static int roundBottomLeft = 0x7f010014;
        public static int roundBottomRight = 0x7f010013;
        public static int roundTopLeft = 0x7f010011;
        public static int roundTopRight = 0x7f010012;
        public static int roundWithOverlayColor = 0x7f010015;
        public static int roundedCornerRadius = 0x7f010010;
        public static int roundingBorderColor = 0x7f010017;
        public static int roundingBorderPadding = 0x7f010018;
        public static int roundingBorderWidth = 0x7f010016;
        public static int viewAspectRatio = 0x7f010001;
    }
    public static final class id {
        public static int center = 0x7f020000;
        public static int centerCrop = 0x7f020001;
        public static int centerInside = 0x7f020002;
        public static int fitCenter = 0x7f020003;
        public static int fitEnd = 0x7f020004;
        public static int fitStart = 0x7f020005;
        public static int fitXY = 0x7f020006;
        public static int focusCrop = 0x7f020007;
        public static int none = 0x7f020008;
    }
    public static final class styleable {
        public static int[] GenericDraweeView = {};
        public static int GenericDraweeView_actualImageScaleType = 11;
        public static int GenericDraweeView_backgroundImage = 12;
        public static int GenericDraweeView_fadeDuration = 0;
        public static int GenericDraweeView_failureImage = 6;
        public static int GenericDraweeView_failureImageScaleType = 7;
        public static int GenericDraweeView_overlayImage = 13;
        public static int GenericDraweeView_placeholderImage = 2;
        public static int GenericDraweeView_placeholderImageScaleType = 3;
        public static int GenericDraweeView_pressedStateOverlayImage = 14;
        public static int GenericDraweeView_progressBarAutoRotateInterval = 10;
        public static int GenericDraweeView_progressBarImage = 8;
        public static int GenericDraweeView_progressBarImageScaleType = 9;
        public static int GenericDraweeView_retryImage = 4;
        public static int GenericDraweeView_retryImageScaleType = 5;
        public static int GenericDraweeView_roundAsCircle = 15;
        public static int GenericDraweeView_roundBottomLeft = 20;
        public static int GenericDraweeView_roundBottomRight = 19;
        public static int GenericDraweeView_roundTopLeft = 17;
        public static int GenericDraweeView_roundTopRight = 18;
        public static int GenericDraweeView_roundWithOverlayColor = 21;
        public static int GenericDraweeView_roundedCornerRadius = 16;
        public static int GenericDraweeView_roundingBorderColor = 23;
        public static int GenericDraweeView_roundingBorderPadding = 24;
        public static int GenericDraweeView_roundingBorderWidth = 22;
        public static int GenericDraweeView_viewAspectRatio = 1;
    }
}
