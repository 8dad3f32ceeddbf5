/*
 * Shows one page of up to eight emoji buttons, each bound by position to a drawable name in a
 * string list, and passes the tapped name to the host activity's selectEmoji. newInstance fills
 * the list and also copies it into the arguments bundle. onCreateView refills the list from that
 * bundle when it is empty, looks up each name as a drawable in the app package, and blanks the
 * slots that have no entry. The host reference is set in onCreateView, so taps only reach the
 * activity after the view has been created.
 */
package kr.evlevan.goodcoin.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import kr.evlevan.goodcoin.MainActivity;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.TabItemFragment;

public class EmojiPageFragment extends TabItemFragment {

    /**
     * Buttons ibEmoji1 through ibEmoji8 map in order to positions 0 through 7 of emojiArrayData.
     */
    ImageButton ibEmoji1;
    ImageButton ibEmoji2;
    ImageButton ibEmoji3;
    ImageButton ibEmoji4;
    ImageButton ibEmoji5;
    ImageButton ibEmoji6;
    ImageButton ibEmoji7;
    ImageButton ibEmoji8;
    /**
     * Drawable resource names, filled either by newInstance or from the arguments bundle in
     * onCreateView.
     */
    ArrayList<String> emojiArrayData = new ArrayList<>();




    /**
     * Stays null until onCreateView runs, and onClickItem ignores taps while it is null.
     */
    CommunityDetailActivity parentCommunityDetailActivity = null;


    public EmojiPageFragment() {

        // MainActivity's static typefaces are read here, at construction time, and handed to the
        // inherited init together with the layout and tag.
        init(R.layout.fragment_emoji_page, "EmojiPageFragment", MainActivity.mTypeface, MainActivity.mTypeBoldface);

    }

    public static EmojiPageFragment newInstance(List<String> obj) {
        EmojiPageFragment fragment = new EmojiPageFragment();

        // The field is filled directly so a fragment that is not recreated needs no bundle read; a
        // null list makes addAll throw a NullPointerException.
        fragment.emojiArrayData.addAll(obj);

        // An existing arguments bundle is reused rather than replaced.
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        // The bundle keeps its own copy of the names so they survive when the system recreates the
        // fragment through the no-argument constructor, which leaves emojiArrayData empty.
        args.putStringArrayList("emojiArrayData", new ArrayList<>(fragment.emojiArrayData));
        fragment.setArguments(args);

        return fragment;
    }







    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //-----------------------------------------------------------------------------
        //  View 인스턴스
        //-----------------------------------------------------------------------------
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The list is refilled only when it is empty, so names already added by newInstance are
        // not added a second time.
        if ( emojiArrayData.isEmpty() && getArguments() != null
                && getArguments().getStringArrayList("emojiArrayData") != null )
            emojiArrayData.addAll(getArguments().getStringArrayList("emojiArrayData"));

        //-----------------------------------------------------------------------------
        //  Layout 유효성 
        //-----------------------------------------------------------------------------
        if ( layoutId > 0 ) {

            // The host must be a CommunityDetailActivity, or this cast throws a
            // ClassCastException.
            parentCommunityDetailActivity = (CommunityDetailActivity)getLifecycleActivity();

            // The inflated layout must contain all eight ids, because each button is dereferenced
            // below without a null check.
            ibEmoji1  = (ImageButton)view.findViewById(R.id.ibEmoji1);
            ibEmoji2  = (ImageButton)view.findViewById(R.id.ibEmoji2);
            ibEmoji3  = (ImageButton)view.findViewById(R.id.ibEmoji3);
            ibEmoji4  = (ImageButton)view.findViewById(R.id.ibEmoji4);
            ibEmoji5  = (ImageButton)view.findViewById(R.id.ibEmoji5);
            ibEmoji6  = (ImageButton)view.findViewById(R.id.ibEmoji6);
            ibEmoji7  = (ImageButton)view.findViewById(R.id.ibEmoji7);
            ibEmoji8  = (ImageButton)view.findViewById(R.id.ibEmoji8);


            // Each listener passes a fixed slot index. The bounds check in onClickItem makes a tap
            // on a slot with no entry do nothing.
            ibEmoji1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItem(0);
                }
            });

            ibEmoji2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItem(1);
                }
            });

            ibEmoji3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItem(2);
                }
            });

            ibEmoji4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItem(3);
                }
            });

            ibEmoji5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItem(4);
                }
            });

            ibEmoji6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItem(5);
                }
            });

            ibEmoji7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItem(6);
                }
            });

            ibEmoji8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItem(7);
                }
            });

            // getIdentifier needs the package name to resolve a drawable by its name.
            String packageName = getLifecycleActivity().getPackageName();

            // With three names, buttons 1 to 3 get drawables and buttons 4 to 8 take the else
            // branch. getIdentifier returns 0 when no drawable has the given name.
            if ( emojiArrayData.size() > 0 )
                ibEmoji1.setImageResource(getResources().getIdentifier(emojiArrayData.get(0), "drawable", packageName));
            else {
                // Both the image and the background are cleared, so an unused slot shows nothing
                // at all.
                ibEmoji1.setImageDrawable(null);
                ibEmoji1.setBackgroundDrawable(null);
            }

            if ( emojiArrayData.size() > 1 )
                ibEmoji2.setImageResource(getResources().getIdentifier(emojiArrayData.get(1), "drawable", packageName));
            else {
                ibEmoji2.setImageDrawable(null);
                ibEmoji2.setBackgroundDrawable(null);
            }


            if ( emojiArrayData.size() > 2 )
                ibEmoji3.setImageResource(getResources().getIdentifier(emojiArrayData.get(2), "drawable", packageName));
            else {
                ibEmoji3.setImageDrawable(null);
                ibEmoji3.setBackgroundDrawable(null);
            }

            if ( emojiArrayData.size() > 3 )
                ibEmoji4.setImageResource(getResources().getIdentifier(emojiArrayData.get(3), "drawable", packageName));
            else {
                ibEmoji4.setImageDrawable(null);
                ibEmoji4.setBackgroundDrawable(null);
            }

            if ( emojiArrayData.size() > 4 )
                ibEmoji5.setImageResource(getResources().getIdentifier(emojiArrayData.get(4), "drawable", packageName));
            else {
                ibEmoji5.setImageDrawable(null);
                ibEmoji5.setBackgroundDrawable(null);
            }

            if ( emojiArrayData.size() > 5 )
                ibEmoji6.setImageResource(getResources().getIdentifier(emojiArrayData.get(5), "drawable", packageName));
            else {
                ibEmoji6.setImageDrawable(null);
                ibEmoji6.setBackgroundDrawable(null);
            }

            if ( emojiArrayData.size() > 6 )
                ibEmoji7.setImageResource(getResources().getIdentifier(emojiArrayData.get(6), "drawable", packageName));
            else {
                ibEmoji7.setImageDrawable(null);
                ibEmoji7.setBackgroundDrawable(null);
            }

            if ( emojiArrayData.size() > 7 )
                ibEmoji8.setImageResource(getResources().getIdentifier(emojiArrayData.get(7), "drawable", packageName));
            else {
                ibEmoji8.setImageDrawable(null);
                ibEmoji8.setBackgroundDrawable(null);
            }

            
        }

        //-----------------------------------------------------------------------------
        // Return
        //-----------------------------------------------------------------------------
        return view;

    }



    //-----------------------------------------------------------------------------
    //  CLICK EVENT METHOD                                                         |
    //-----------------------------------------------------------------------------
    protected void onClickItem(int nIndex) {
        // With three names, a tap that passes index 5 fails the size check and is ignored. A tap
        // that passes index 1 sends the second name to selectEmoji.
        if ( parentCommunityDetailActivity != null ) {
            if ( emojiArrayData.size() > nIndex )
                parentCommunityDetailActivity.selectEmoji(emojiArrayData.get(nIndex));
        }
    }

}
