/*
 * Shows the cash store tab. It binds an exchange button, a purchase-history button and nine
 * category image buttons to one click handler, then sends each click either to a MainActivity
 * method or to the goods list screen. Category taps and text searches both end in startGoodsList,
 * which puts a display title, a menu group code and a search string into Intent extras for
 * GoodsListActivity. Listeners are set only in onCreateView, so clicks arrive only after it has
 * run with a positive layout id.
 */
package kr.evlevan.goodcoin.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import java.text.NumberFormat;

import kr.evlevan.goodcoin.MainActivity;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.TabItemFragment;

public class StoreFragment extends TabItemFragment implements View.OnClickListener {

    Button btExchange, btBuyList;
    ImageButton ibEG01, ibMG01, ibMG02, ibMG03, ibMG04, ibMG05, ibMG06, ibMG07, ibMG09;
    NumberFormat nf = NumberFormat.getNumberInstance();

    public StoreFragment() {
        // Passes the store layout, a tag, a tab title and the typefaces held in MainActivity's
        // static fields to the base class before any view exists.
        init(R.layout.fragment_store, "StoreFragment", "캐시상점", MainActivity.mTypeface, MainActivity.mTypeBoldface);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound and listeners set only when layoutId is positive; otherwise the
        // superclass view is returned as is and no button reaches onClick.
        if (layoutId > 0) {
            btExchange = (Button) v.findViewById(R.id.btExchange);
            btBuyList = (Button) v.findViewById(R.id.btBuyList);

            ibEG01 = (ImageButton) v.findViewById(R.id.ibEG01);
            ibMG01 = (ImageButton) v.findViewById(R.id.ibMG01);
            ibMG02 = (ImageButton) v.findViewById(R.id.ibMG02);
            ibMG03 = (ImageButton) v.findViewById(R.id.ibMG03);
            ibMG04 = (ImageButton) v.findViewById(R.id.ibMG04);
            ibMG05 = (ImageButton) v.findViewById(R.id.ibMG05);
            ibMG06 = (ImageButton) v.findViewById(R.id.ibMG06);
            ibMG07 = (ImageButton) v.findViewById(R.id.ibMG07);
            ibMG09 = (ImageButton) v.findViewById(R.id.ibMG09);

            // The fragment itself listens to all eleven buttons, so onClick has to tell them apart
            // by view id.
            btExchange.setOnClickListener(this);
            btBuyList.setOnClickListener(this);

            ibEG01.setOnClickListener(this);
            ibMG01.setOnClickListener(this);
            ibMG02.setOnClickListener(this);
            ibMG03.setOnClickListener(this);
            ibMG04.setOnClickListener(this);
            ibMG05.setOnClickListener(this);
            ibMG06.setOnClickListener(this);
            ibMG07.setOnClickListener(this);
            ibMG09.setOnClickListener(this);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The host activity is cast to MainActivity, so hosting this fragment in any other
            // activity would throw ClassCastException when either of these two buttons is tapped.
            case R.id.btExchange:
                ((MainActivity)getLifecycleActivity()).startExchange();
                break;
            case R.id.btBuyList:
                ((MainActivity)getLifecycleActivity()).startBuyList();
                break;
            default:
                // Every other id falls through to here. The nested switch maps each category
                // button to a title and a group code; for example, ibMG02 gives menuGroup "MG02".
                // An id that matches no case leaves both strings empty and still opens the list.
                String groupName = "";
                String menuGroup = "";
                switch (v.getId()) {
                    case R.id.ibEG01:
                        groupName = "인기상품";
                        menuGroup = "EG01";
                        break;
                    case R.id.ibMG01:
                        groupName = "커피/음료/제과";
                        menuGroup = "MG01";
                        break;
                    case R.id.ibMG02:
                        groupName = "편의점";
                        menuGroup = "MG02";
                        break;
                    case R.id.ibMG03:
                        groupName = "치킨/피자/버거";
                        menuGroup = "MG03";
                        break;
                    case R.id.ibMG04:
                        groupName = "외식/분식";
                        menuGroup = "MG04";
                        break;
                    case R.id.ibMG05:
                        groupName = "생활";
                        menuGroup = "MG05";
                        break;
                    case R.id.ibMG06:
                        groupName = "상품권";
                        menuGroup = "MG06";
                        break;
                    case R.id.ibMG07:
                        groupName = "뷰티/패션";
                        menuGroup = "MG07";
                        break;
                    case R.id.ibMG09:
                        groupName = "기타";
                        menuGroup = "MG09";
                        break;
                }
                startGoodsList(groupName, menuGroup, "");
                break;
        }
    }

    /**
     * Search reuses the list screen with a fixed title, an empty menu group and the typed text as
     * searchText.
     */
    public void searchGoods(String search) {
        startGoodsList("상품 검색", "", search);
    }

    public void startGoodsList(String groupName, String menuGroup, String searchText) {
        // All three extras are set on every path, with empty strings rather than nulls, so the
        // receiving activity always finds each key.
        Intent intent = new Intent(getLifecycleActivity(), GoodsListActivity.class);
        intent.putExtra("groupName", groupName);
        intent.putExtra("menuGroup", menuGroup);
        intent.putExtra("searchText", searchText);
        startActivity(intent);
    }
}
