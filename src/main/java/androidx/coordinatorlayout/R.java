package androidx.coordinatorlayout;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int coordinatorLayoutStyle = 2130968953;

    public static final int keylines = 2130969256;

    public static final int layout_anchor = 2130969274;

    public static final int layout_anchorGravity = 2130969275;

    public static final int layout_behavior = 2130969276;

    public static final int layout_dodgeInsetEdges = 2130969325;

    public static final int layout_insetEdge = 2130969338;

    public static final int layout_keyline = 2130969339;

    public static final int statusBarBackground = 2130969702;

    private attr() {
    }
  }

  public static final class id {
    public static final int bottom = 2131361939;

    public static final int end = 2131362398;

    public static final int left = 2131362760;

    public static final int none = 2131362965;

    public static final int right = 2131363037;

    public static final int start = 2131363196;

    public static final int top = 2131363308;

    private id() {
    }
  }

  public static final class style {
    public static final int Widget_Support_CoordinatorLayout = 2131952779;

    private style() {
    }
  }

  public static final class styleable {
    public static final int[] CoordinatorLayout = {2130969256, 2130969702};

    public static final int[] CoordinatorLayout_Layout = {16842931, 2130969274, 2130969275, 2130969276, 2130969325, 2130969338, 2130969339};

    public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;

    public static final int CoordinatorLayout_Layout_layout_anchor = 1;

    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;

    public static final int CoordinatorLayout_Layout_layout_behavior = 3;

    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

    public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;

    public static final int CoordinatorLayout_Layout_layout_keyline = 6;

    public static final int CoordinatorLayout_keylines = 0;

    public static final int CoordinatorLayout_statusBarBackground = 1;

    private styleable() {
    }
  }
}
