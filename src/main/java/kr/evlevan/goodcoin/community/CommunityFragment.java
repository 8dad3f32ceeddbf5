/*
 * Shows community posts in a tabbed pager with one page per category, plus two floating arc menus
 * for writing a post and for switching between all posts and the user's own posts. newInstance
 * sets target mode, which hides the tab indicator and both menus and builds the tabs from the
 * target-member category list. The inner adapter remembers the page the pager currently shows, and
 * both onPageSelected and requestThread read that page. The static
 * CommunityPageFragment.isMyArticle flag is shared state: a menu item sets it, then requestThread
 * updates which menu is visible and reloads the current page. onCreateView must run before
 * requestThread, because requestThread uses mPager and the menus.
 */
package kr.evlevan.goodcoin.community;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bvapp.arcraymenu.RayMenu;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.fragment.MellebexViewPager;
import com.viewpagerindicator.TabPageIndicator;

import kr.evlevan.goodcoin.MainActivity;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommunityCategoryCodes;
import kr.evlevan.goodcoin.common.TabItemFragment;

//커뮤니티 게시물 목록 화면
public class CommunityFragment extends TabItemFragment {

    public static String TabTitle = "커뮤니티";

    /**
     * The fields are set directly rather than through arguments, so a fragment rebuilt through the
     * no-argument constructor starts with the defaults false and 0.
     */
    public static CommunityFragment newInstance(boolean isTargetArticle, int targetMbNo) {
        CommunityFragment fragment = new CommunityFragment();
        fragment.isTargetArticle = isTargetArticle;
        fragment.targetMbNo = targetMbNo;

        return fragment;
    }

    public CommunityFragment() {
        init(R.layout.fragment_community, "CommunityFragment", TabTitle, MainActivity.mTypeface, MainActivity.mTypeBoldface);
    }

    /**
     * rayAllMenu offers going back to all posts and is shown while the user's own posts are
     * listed; rayMyMenu is the reverse. Outside target mode, exactly one of the two is visible.
     */
    CommunityPageAdapter    mPageAdapter;
    MellebexViewPager         mPager;
    TabPageIndicator        mPageIndicator;
    RayMenu                 rayAllMenu;
    RayMenu                 rayMyMenu;

    /**
     * Filled in onCreateView before initArcMenu runs, because initArcMenu scales the menu sizes
     * from displaySize.x.
     */
    Point displaySize = new Point();
    boolean isTargetArticle = false;
    int targetMbNo = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        if (this.layoutId > 0) {
            mPageAdapter = new CommunityPageAdapter(getChildFragmentManager());

            mPager = (MellebexViewPager) v.findViewById(R.id.pager);
            mPager.setAdapter(mPageAdapter);

            mPageIndicator = (TabPageIndicator) v.findViewById(R.id.indicator);
            mPageIndicator.setViewPager(mPager);
            // The listener goes on the indicator, which passes on page events from the pager bound
            // to it by setViewPager.
            mPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // In target mode both menus stay hidden, so nothing is toggled.
                    if (isTargetArticle) {
                        return;
                    }

                    Fragment fragment = mPageAdapter.getCurrentFragment();

                    // The instanceof check also skips a null result, which is what the adapter
                    // returns before any page has been made primary.
                    if (fragment instanceof CommunityPageFragment) {
                        rayAllMenu.setVisibility(((CommunityPageFragment) fragment).isMine ? View.VISIBLE : View.GONE);
                        rayMyMenu.setVisibility(((CommunityPageFragment) fragment).isMine ? View.GONE : View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            mPageIndicator.setVisibility(isTargetArticle ? View.GONE : View.VISIBLE);

            Display display = ((WindowManager) getLifecycleActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getSize(displaySize);

            rayAllMenu = (RayMenu) v.findViewById(R.id.rayAllMenu);
            rayMyMenu = (RayMenu) v.findViewById(R.id.rayMyMenu);
            if (isTargetArticle) {
                rayAllMenu.setVisibility(View.GONE);
                rayMyMenu.setVisibility(View.GONE);
            } else {
                initArcMenu(rayAllMenu, true);
                initArcMenu(rayMyMenu, false);

                // The starting visibility comes from the static flag, so it matches the last
                // choice made in any instance rather than a per-fragment value.
                rayAllMenu.setVisibility(CommunityPageFragment.isMyArticle ? View.VISIBLE : View.GONE);
                rayMyMenu.setVisibility(CommunityPageFragment.isMyArticle ? View.GONE : View.VISIBLE);
            }
        }

        return v;
    }

    //Resume
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onResume() {
        super.onResume();
    }

    //화살표 메뉴 초기화
    private void initArcMenu(final RayMenu menu, final boolean isAll) {
        // Sizes are given for a display 800 pixels wide and scaled linearly. On a display 1080
        // pixels wide, padding is 50*1080/800 = 67.5, truncated to 67; the gap is 9.45, truncated
        // to 9; and the minimum width is 74.25, truncated to 74.
        final float baseDisplayWidth = 800;
        final float baseMenuSize = 55;
        final float padding = 50;
        final float childGap = 7;

        menu.setHintColor(S_Util.colorIntToString(getResources().getColor(R.color.Color_Main)), S_Util.colorIntToString(getResources().getColor(R.color.Color_Main_Dark)));
        menu.setUpperMarkColor("#ffffff");
        menu.setpaddingSize((int) (padding * displaySize.x / baseDisplayWidth));
        menu.setChildGap((int) (childGap * displaySize.x / baseDisplayWidth));
        menu.setHolderWidth(displaySize.x);
        menu.setRayLayoutMinimumWidth((int) (baseMenuSize * displaySize.x / baseDisplayWidth));
        //메뉴 펼침 방향
        menu.setMenuDirection(4);
        // Index 0 is always the write item and index 1 is the switch item, and the same index
        // chooses the label and the click action below.
        int itemResId[] = {
                R.drawable.addpop_write,
                isAll ? R.drawable.addpop_all : R.drawable.addpop_my,
        };
        final RelativeLayout rayIntercept = (RelativeLayout) menu.findViewById(R.id.ray_intercept_view);
        final FrameLayout rayFrame = (FrameLayout) menu.findViewById(R.id.ray_frame);
        for (int i = 0, length = itemResId.length; i < length; i++) {
            // Copied into a final local so that each click listener captures its own item index.
            final int position = i;

            LinearLayout linearLayout = new LinearLayout(getLifecycleActivity());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

            TextView textView = new TextView(getLifecycleActivity());
            if (position == 0) {
                textView.setText("글쓰기");
            } else if (position == 1) {
                textView.setText(isAll ? "전체 글" : "내 글");
            }
            textView.setTextSize(10);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(0xffffffff);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView iv = new ImageView(getLifecycleActivity());
            iv.setImageResource(itemResId[i]);
            linearLayout.addView(textView);
            linearLayout.addView(iv);

            menu.addItem(linearLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the overlay background and hides the intercept view from the menu
                    // layout, so the screen is no longer covered once an item is chosen.
                    rayFrame.setBackgroundColor(0);
                    rayIntercept.setVisibility(View.GONE);
                    //메뉴 닫기
                    menu.setState(0);

                    if (position == 0) {
                        ((MainActivity) getLifecycleActivity()).startCommunityWrite();
                    } else if (position == 1) {
                        // The all-posts menu sets the flag to false and the my-posts menu sets it
                        // to true; requestThread then swaps which menu is visible and reloads the
                        // current page.
                        CommunityPageFragment.isMyArticle = !isAll;
                        requestThread(true);
                    }
                }
            });
        }
    }

    //현재 탭의 스레드 요청
    public void requestThread(boolean isAfterPost) {
        // An empty category means no tab switch, so only the current page is reloaded.
        requestThread(isAfterPost, "");
    }

    //카테고리 코드가 있으면 해당 탭으로 이동, 이미 그 탭이면 현재 탭의 스레드 요청
    public void requestThread(boolean isAfterPost, String category) {
        // The code is turned into a name and looked up in whichever list matches the mode. A name
        // that is not found leaves position at 0, which selects the first tab.
        if (!category.isEmpty()) {
            category = CommunityCategoryCodes.codeToName(category);

            int position = 0;
            if (!isTargetArticle) {
                for (int i = 0; i < CommunityCategoryCodes.categoryNameList.length; i++) {
                    if (category.equals(CommunityCategoryCodes.categoryNameList[i])) {
                        position = i;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < CommunityCategoryCodes.categoryNameListForTargetMember.length; i++) {
                    if (category.equals(CommunityCategoryCodes.categoryNameListForTargetMember[i])) {
                        position = i;
                        break;
                    }
                }
            }

            // Example: if the name is at index 2 and the pager shows tab 0, the pager moves to tab
            // 2 and the method returns without asking any page to reload. Only when the pager is
            // already on that tab does it go on to reload.
            if (mPager.getCurrentItem() != position) {
                mPager.setCurrentItem(position);
                return;
            }
        }

        // The menus are refreshed here because a menu click changes the static flag just before
        // calling this method.
        if (!isTargetArticle) {
            rayAllMenu.setVisibility(CommunityPageFragment.isMyArticle ? View.VISIBLE : View.GONE);
            rayMyMenu.setVisibility(CommunityPageFragment.isMyArticle ? View.GONE : View.VISIBLE);
        }

        // The current page is always asked with true, whatever isAfterPost was.
        Fragment fragment = mPageAdapter.getCurrentFragment();
        if (fragment instanceof CommunityPageFragment) {
            ((CommunityPageFragment) fragment).requestThread(true);
        }
    }

    /**
     * Serves one CommunityPageFragment per category and keeps the page the pager last made
     * primary.
     */
    public class CommunityPageAdapter extends FragmentPagerAdapter {

        private Fragment mCurrentFragment;

        public CommunityPageAdapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        /**
         * The pager calls this with the page object it is showing, which keeps getCurrentFragment
         * in step with the visible tab.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }

            super.setPrimaryItem(container, position, object);
        }

        /**
         * FragmentPagerAdapter calls getItem only when it has no stored fragment for that
         * position, so each category page is built once and then reused.
         */
        @Override
        public Fragment getItem(int position) {
            // The modulo keeps the index inside the list. getCount returns the same length, so
            // positions passed in are already in range.
            position = position % (isTargetArticle ? CommunityCategoryCodes.categoryNameListForTargetMember.length : CommunityCategoryCodes.categoryNameList.length);

            String category;
            if (isTargetArticle) {
                category = CommunityCategoryCodes.categoryNameListForTargetMember[position];
            } else {
                category = CommunityCategoryCodes.categoryNameList[position];
            }

            return CommunityPageFragment.newInstance(category, CommunityCategoryCodes.nameToCode(category), isTargetArticle, targetMbNo);
        }

        /**
         * Uses the same list and index as getItem, so each tab label matches its page.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (isTargetArticle) {
                return CommunityCategoryCodes.categoryNameListForTargetMember[position % CommunityCategoryCodes.categoryNameListForTargetMember.length];
            }

            return CommunityCategoryCodes.categoryNameList[position % CommunityCategoryCodes.categoryNameList.length];
        }

        /**
         * isTargetArticle is set before onCreateView builds the adapter, so the count stays the
         * same for the adapter's whole life.
         */
        @Override
        public int getCount() {
            if (isTargetArticle) {
                return CommunityCategoryCodes.categoryNameListForTargetMember.length;
            }

            return CommunityCategoryCodes.categoryNameList.length;
        }
    }
}
