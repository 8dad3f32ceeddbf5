package androidx.recyclerview;

public final class R {
	private R() {

	}

	public static final class attr {
		public static int fastScrollEnabled			      = 0x7F040215;
		public static int fastScrollHorizontalThumbDrawable	= 0x7F040216;
		public static int fastScrollHorizontalTrackDrawable	= 0x7F040217;
		public static int fastScrollVerticalThumbDrawable	  = 0x7F040218;
		public static int fastScrollVerticalTrackDrawable	  = 0x7F040219;
		public static int layoutManager					            = 0x7F0402C9;
		public static int recyclerViewStyle				          = 0x7F040420;
		public static int reverseLayout					            = 0x7F040428;
		public static int spanCount						              = 0x7F040496;
		public static int stackFromEnd					            = 0x7F0404A5;

		private attr() {};
	}

	public static final class dimen {
		public static int fastscroll_default_thickness		= 0x7F07010E;
		public static int fastscroll_margin					= 0x7F07010F;
		public static int fastscroll_minimum_range			= 0x7F070110;
		public static int item_touch_helper_max_drag_scroll_per_frame		= 0x7F070144;
		public static int item_touch_helper_swipe_escape_max_velocity		= 0x7F070145;
		public static int item_touch_helper_swipe_escape_velocity			= 0x7F070146;

		private dimen() {};
	}

	public static final class id {
		public static int item_touch_helper_previous_elevation	= 0x7F0A03BA;

		private id() {};
	}

	public static final class styleable {
		public static int RecyclerView_android_clipToPadding		  = 1;
		public static int RecyclerView_android_descendantFocusability	= 2;
		public static int RecyclerView_android_orientation			      = 0;
		public static int RecyclerView_fastScrollEnabled			        = 3;
		public static int RecyclerView_fastScrollHorizontalThumbDrawable	= 4;
		public static int RecyclerView_fastScrollHorizontalTrackDrawable	= 5;
		public static int RecyclerView_fastScrollVerticalThumbDrawable		= 6;
		public static int RecyclerView_fastScrollVerticalTrackDrawable		= 7;
		public static int RecyclerView_layoutManager				        = 8;
		public static int RecyclerView_reverseLayout				        = 9;
		public static int RecyclerView_spanCount					          = 10;
		public static int RecyclerView_stackFromEnd					        = 11;
		public static int[] RecyclerView = { 0x10100C4, 0x10100EB, 0x10100F1, 0x7F040215,
				0x7F040216, 0x7F040217, 0x7F040218, 0x7F040219, 0x7F0402C9, 0x7F040428,
				0x7F040496, 0x7F0404A5 };

		private styleable() {};
	}
}
