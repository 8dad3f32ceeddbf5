/*
 * Shows a paged list of community posts for one category, with pull-down to reload and pull-up to
 * fetch the next page. The fragment can sit inside MainActivity or CommunityWriterListActivity; it
 * detects which one hosts it and routes progress dialogs and post-detail navigation there.
 * requestThread drives all loading: a reset clears the list and asks for page 1, while a pull-up
 * advances nowPage. The response handler passes arrayData, which DataAdapter holds by reference,
 * to the parser and then calls onListViewChanged to pick the pull mode and the empty view. A row
 * with data type -2 is a placeholder: it is drawn, counts as an empty list and ignores taps.
 */
package kr.evlevan.goodcoin.community;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.image.SmartImageView;

import java.text.NumberFormat;
import java.util.ArrayList;

import kr.evlevan.goodcoin.MainActivity;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.CommunityCategoryCodes;
import kr.evlevan.goodcoin.common.TabItemFragment;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.CommunityData;
import kr.evlevan.goodcoin.data.ResponseDatas;

public class CommunityPageFragment extends TabItemFragment {
    /**
     * Read only when a reset request starts, where it is copied into isMine, so changing it
     * affects the next reset load and not the next page.
     */
    public static boolean isMyArticle = false;

    /**
     * Set by newInstance; when true, every request asks for targetMbNo's posts instead of the
     * logged-in member's.
     */
    boolean isTargetArticle = false;
    int targetMbNo = 0;
    String targetMbName = "";

    PullToRefreshListView lvListView;
    LinearLayout llNonItem = null;
    /**
     * Both are overwritten from the server body after each successful parse; nowPage is one-based.
     */
    int totalCount = 0;
    int nowPage = 1;
    public boolean isMine = false;

    /**
     * Page size sent with every request.
     */
    static final int listCount = 20;
    /**
     * Same list instance the adapter reads, so any change here appears once notifyDataSetChanged
     * runs.
     */
    ArrayList<CommunityData> arrayData;
    DataAdapter dataAdapter;
    String categoryName = "";
    String categoryCode = "";

    /**
     * Default-locale grouping for counters; in an English locale 12345 becomes "12,345".
     */
    NumberFormat nf = NumberFormat.getNumberInstance();

    MainActivity parentMainActivity = null;
    /**
     * At most one of the two host references is set in onCreateView; if the host is neither type,
     * both stay null and the progress and detail calls are skipped.
     */
    CommunityWriterListActivity parentCommunityWriterListActivity = null;

    /**
     * Builds a fragment for one category; when isTargetArticle is true, the list is limited to
     * targetMbNo's posts.
     */
    public static CommunityPageFragment newInstance(String categoryName, String categoryCode, boolean isTargetArticle, int targetMbNo) {
        CommunityPageFragment fragment = new CommunityPageFragment();
        fragment.categoryName = categoryName;
        fragment.categoryCode = categoryCode;
        fragment.isTargetArticle = isTargetArticle;
        fragment.targetMbNo = targetMbNo;

        return fragment;
    }
    public CommunityPageFragment() {
        super();
        this.init(R.layout.fragment_community_page, "CommunityPageFragment", MainActivity.mTypeface, MainActivity.mTypeBoldface);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The list is built only when the base class reports a layout id.
        if (layoutId > 0) {
            FragmentActivity fa = (FragmentActivity) this.getLifecycleActivity();
            if(fa instanceof MainActivity)
                parentMainActivity = (MainActivity)fa;
            else if(fa instanceof CommunityWriterListActivity)
                parentCommunityWriterListActivity = (CommunityWriterListActivity)fa;

            llNonItem = v.findViewById(R.id.llNonItem);
            llNonItem.setVisibility(View.GONE);

            lvListView = v.findViewById(R.id.lvListView);

            arrayData = new ArrayList<CommunityData>();
            dataAdapter = new DataAdapter(this.getLifecycleActivity(), R.layout.row_community_list, arrayData);
            lvListView.setAdapter(dataAdapter);
            // BOTH lets pull-down reload and pull-up fetch more; onListViewChanged later narrows
            // this to pull-down once nothing remains to load.
            lvListView.setScrollingWhileRefreshingEnabled(false);
            lvListView.setMode(PullToRefreshBase.Mode.BOTH);
            lvListView.getLoadingLayoutProxy().setTextTypeface(MainActivity.mTypeface);
            lvListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    requestThread(true);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    requestThread(false);
                }
            });
            lvListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {

                }
            });
            lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onClickItem(position);
                }
            });

        }

        return v;
    }

    @Override
    public void onStart() {
        // Loads the first page only when nothing real is loaded yet (an empty list or just the
        // placeholder), so returning to the fragment keeps pages already fetched.
        super.onStart();

        // data type -2 marks the empty placeholder row
        if (arrayData.size() == 0 || (arrayData.size() == 1 && arrayData.get(0).getDataTye() == -2))
            requestThread(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void onClickItem(int position) {
        // Looks the item up through the inner ListView so that header rows added by the
        // pull-to-refresh view are counted in the position; a null result is ignored.
        CommunityData communityData = (CommunityData) lvListView.getRefreshableView().getItemAtPosition(position);
        if(communityData==null || communityData.getDataTye() == -2) {
            return;
        }

        if(parentMainActivity!=null)
            parentMainActivity.startCommunityDetail(communityData.getNo());
        else if(parentCommunityWriterListActivity!=null)
            parentCommunityWriterListActivity.startCommunityDetail(communityData.getNo());
    }

    /**
     * The fragment-level empty view shows only for a truly empty list; when the placeholder row is
     * present the size is 1, so that row's own empty layout is shown instead.
     */
    protected void setDefaultItem() {
        if (arrayData.size() > 0) {
            llNonItem.setVisibility(View.GONE);
        } else {
            llNonItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends the refresh animation, then allows pull-up only while the server reports more items
     * than are loaded: with totalCount 45 and 40 loaded the mode is BOTH, and with 45 loaded it is
     * pull-down only.
     */
    public void onListViewChanged() {
        lvListView.onRefreshComplete();
        if (arrayData.size() == 0 || (arrayData.size() == 1 && arrayData.get(0).getDataTye() == -2)) {
            lvListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (totalCount > arrayData.size()) {
            lvListView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            lvListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        setDefaultItem();

        dataAdapter.notifyDataSetChanged();
    }

    public void requestThread(boolean isReset) {
        String searchWord;
        // Only MainActivity supplies a search word; inside the writer list the query always uses
        // an empty word.
        if(parentMainActivity!=null)
            searchWord = parentMainActivity.getCommunitySearchWord();
        else
            searchWord = "";

        if(parentMainActivity!=null)
            parentMainActivity.showProgressDlg("");
        else if(parentCommunityWriterListActivity!=null)
            parentCommunityWriterListActivity.showProgressDlg("");

        // 새로 받는 경우 초기화
        int fromNo;
        if (isReset) {
            // A reset takes a fresh snapshot of isMyArticle and empties the list at once, so old
            // rows vanish before the response arrives.
            isMine = isMyArticle;
            fromNo = 0;
            nowPage = 1;
            totalCount = 0;

            arrayData.removeAll(arrayData);
            dataAdapter.notifyDataSetChanged();
        } else {
            // The page number advances before the request and is rolled back if parsing fails.
            // fromNo is the number of the first loaded item, so this branch relies on arrayData
            // holding at least one item.
            nowPage++;
            fromNo = arrayData.get(0).getNo();
        }

        // The second argument is true when a member is targeted or isMine is set; the third is the
        // targeted member's number, or else the logged-in member's number.
        HttpManager.communityList(CommonData.getLoginData().getMbNo(),
                isTargetArticle ? true:isMine ? true:false,
                isTargetArticle ? targetMbNo:CommonData.getLoginData().getMbNo(),
                categoryCode,
                searchWord,
                fromNo,
                listCount,
                nowPage,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String arg0) {
                        if(parentMainActivity!=null)
                            parentMainActivity.hideProgressDlg();
                        else if(parentCommunityWriterListActivity!=null)
                            parentCommunityWriterListActivity.hideProgressDlg();

                        ResponseDatas response = new ResponseDatas();
                        // Only a successful parse updates the counters and refreshes the list;
                        // codes 911 and 912 hand control to app-wide terminate or restart dialogs,
                        // falling back to Korean default messages (server maintenance, app
                        // restart).
                        if (MyResponseParser.parseCommunityList(arg0, response, arrayData)) {
                            totalCount = response.getBody().getTotalCount();
                            nowPage = response.getBody().getNowPage();

                            // 아이템의 계산이 끝나서 리플래쉬
                            onListViewChanged();
                        }
                        else if(response.getHeader().getCode() == 911) {
                            String msg = response.getHeader().getMessage();
                            if(msg==null || msg.isEmpty())
                                msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
                            CommonUtil.showTerminatedDialog(getLifecycleActivity(), msg);
                        }
                        else if(response.getHeader().getCode() == 912) {
                            String msg = response.getHeader().getMessage();
                            if(msg==null || msg.isEmpty())
                                msg = "앱을 재시작합니다.";
                            CommonUtil.showRestartAppDialog(getLifecycleActivity(), msg);
                        }
                        else {
                            // For any other failure of a page request, the page number is undone
                            // so the next pull-up retries it: a failed request for page 3 leaves
                            // nowPage at 2.
                            if (!isReset)
                                nowPage--;
                            onListViewChanged();
                            String msg = response.getHeader().getMessage();
                            if(msg==null || msg.isEmpty())
                                msg = "목록을 가져오지 못했습니다.\n잠시후 다시 시도하십시오.";
                            CommonUtil.showMessage(getLifecycleActivity(), msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        if(parentMainActivity!=null)
                            parentMainActivity.hideProgressDlg();
                        else if(parentCommunityWriterListActivity!=null)
                            parentCommunityWriterListActivity.hideProgressDlg();

                        // The raw error text is shown only in dev mode.
                        String msg = (S_Log.isDevMode?"목록을 가져오지 못했습니다.\n오류 : " + arg1:"목록을 가져오지 못했습니다.");
                        CommonUtil.showMessage(getLifecycleActivity(), msg);

                        // A transport failure clears everything, even for a page request, so
                        // previously loaded pages are dropped too; the retry dialog is offered
                        // only when a reset load failed.
                        nowPage = 1;
                        totalCount = 0;
                        arrayData.removeAll(arrayData);
                        onListViewChanged();

                        // 서버오류 재시도 보여준다
                        if (isReset)
                            showRefreshDialog();
                    }
                });
    }

    /**
     * Cached on each row view via setTag so that recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        LinearLayout llActive;
        LinearLayout llNonItem;

        SmartImageView ivIcon;
        ImageView ivPlay;

        TextView tvPopular;
        TextView tvSubject;
        TextView tvCategory;
        TextView tvComment;
        TextView tvHits;
        TextView tvReviewCnt;
        TextView tvLikeCnt;
        TextView tvDate;
    }

    /**
     * Renders arrayData rows; the list is shared with the fragment rather than copied.
     */
    private class DataAdapter extends BaseAdapter {
        Context context;
        ArrayList<CommunityData> arrayList;
        LayoutInflater layoutInflater;
        /**
         * Holds whichever row holder was bound last; getView reassigns it before every use.
         */
        ViewHolder viewHolder;
        int layout;

        public DataAdapter(Context context, int layout, ArrayList<CommunityData> arrList) {
            this.context = context;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            arrayList = arrList;
            this.layout = layout;
        }

        @Override
        public int getCount() {
            // 리스트 행 수 설정
            return arrayList.size();
        }

        @Override
        public CommunityData getItem(int position) {
            // 리스트 내용 설정
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        public ArrayList<CommunityData> getObjects() {
            return arrayList;
        }

        /**
         * Drops the adapter's references; called only from finalize.
         */
        private void free() {
            context = null;
            layoutInflater = null;
            arrayList = null;
            viewHolder = null;
        }

        @Override
        protected void finalize() throws Throwable {
            free();
            super.finalize();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 각각의 줄에 레이아웃 적용
            View v = convertView;

            // Inflates and caches subviews only when no recycled row is offered; otherwise it
            // reuses the holder stored on that row.
            if (v == null) {
                v = layoutInflater.inflate(layout, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.llActive = (LinearLayout) v.findViewById(R.id.llActive);
                viewHolder.llNonItem = (LinearLayout) v.findViewById(R.id.llNonItem);
                viewHolder.ivIcon = (SmartImageView) v.findViewById(R.id.ivIcon);
                viewHolder.ivPlay = (ImageView) v.findViewById(R.id.ivPlay);
                viewHolder.tvPopular = (TextView) v.findViewById(R.id.tvPopular);
                viewHolder.tvSubject = (TextView) v.findViewById(R.id.tvSubject);
                viewHolder.tvCategory = (TextView) v.findViewById(R.id.tvCategory);
                viewHolder.tvComment = (TextView) v.findViewById(R.id.tvComment);
                viewHolder.tvHits = (TextView) v.findViewById(R.id.tvHits);
                viewHolder.tvReviewCnt = (TextView) v.findViewById(R.id.tvReviewCnt);
                viewHolder.tvLikeCnt = (TextView) v.findViewById(R.id.tvLikeCnt);
                viewHolder.tvDate = (TextView) v.findViewById(R.id.tvDate);

                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }

            CommunityData data = arrayList.get(position);
            // A placeholder row shows its own empty layout and skips all data binding.
            if(data.getDataTye() == -2) {
                viewHolder.llActive.setVisibility(View.GONE);
                viewHolder.llNonItem.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.llActive.setVisibility(View.VISIBLE);
                viewHolder.llNonItem.setVisibility(View.GONE);

                // With no image, both the thumbnail and the play badge are hidden; the badge
                // appears only when the resolved URL starts with the YouTube thumbnail host.
                if(data.getImage().isEmpty()) {
                    viewHolder.ivIcon.setVisibility(View.GONE);
                    viewHolder.ivPlay.setVisibility(View.GONE);
                } else {
                    viewHolder.ivIcon.setVisibility(View.VISIBLE);

                    String imageUrl = CommonUtil.getCommunityImageURL(data.getImage());

                    viewHolder.ivIcon.setImageUrl(imageUrl);
                    viewHolder.ivPlay.setVisibility(imageUrl.startsWith("https://i.ytimg.com")?View.VISIBLE:View.GONE);
                }

                viewHolder.tvPopular.setVisibility(data.isPopular()?View.VISIBLE:View.GONE);

                viewHolder.tvSubject.setText(data.getSubject());
                // The category is stored as a code and mapped to its display name here.
                viewHolder.tvCategory.setText(CommunityCategoryCodes.codeToName(data.getCategory()));
                viewHolder.tvComment.setText(data.getComment());

                viewHolder.tvHits.setText(nf.format(data.getHits()));
                viewHolder.tvReviewCnt.setText(nf.format(data.getReviewCnt()));
                viewHolder.tvLikeCnt.setText(nf.format(data.getLikeCnt()));

                // Rewritten posts get an emoji suffix after the date.
                viewHolder.tvDate.setText(data.getSignDate() + (data.isReWrite()?" 🛀":""));
            }

            return v;
        }
    }

    /**
     * Shows a full-screen, transparent retry dialog: tapping anywhere dismisses it, and the
     * refresh button dismisses it and reloads from page 1.
     */
    private void showRefreshDialog() {
        LayoutInflater inflater = (LayoutInflater) getLifecycleActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View addView = inflater.inflate(R.layout.dialog_refresh, null);

        final Dialog dialog = new Dialog(getLifecycleActivity());
        // Window features must be requested before setContentView, so this order is required.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setContentView(addView);

        addView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btRefresh = (Button) addView.findViewById(R.id.btRefresh);
        btRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestThread(true);
            }
        });
        // Set after the content view so that the dialog window fills the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }
}
