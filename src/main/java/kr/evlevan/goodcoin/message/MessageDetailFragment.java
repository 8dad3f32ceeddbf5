/*
 * Shows one message sent to or from the logged-in member, selected by the static fields isReceived
 * and no. MessageActivity.setTab writes those fields before attaching this fragment. On each
 * resume, a positive no that differs from the loaded message triggers a fetch whose result fills
 * messageData and is drawn by setMessageDetailData, while no of 0 sends the screen back to the
 * list. Reply hands the nickname to the write tab, and back clears no before returning to the
 * list. The progress dialog belongs to the hosting MessageActivity.
 */
package kr.evlevan.goodcoin.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.image.ResizableImageView;

import java.text.SimpleDateFormat;

import kr.evlevan.goodcoin.ImageViewActivity;
import kr.evlevan.goodcoin.MainActivity;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.TabItemFragment;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.MessageData;
import kr.evlevan.goodcoin.data.ResponseHeader;

public class MessageDetailFragment extends TabItemFragment {

    /**
     * Static, so the value written by MessageActivity is seen by whichever instance is attached.
     */
    public static boolean isReceived = true;
    public static int no = 0;

    Button btReply;
    Button btBack;

    TextView tvNickName;
    TextView tvComment;
    TextView tvDate;
    ResizableImageView ivImage;

    /**
     * Last loaded message. Its number is compared with no so that reattaching for the same message
     * does not fetch again.
     */
    MessageData messageData = new MessageData();


    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Passes the layout, a tag name, a title and the app typefaces to TabItemFragment.
     */
    public MessageDetailFragment() {
        init(
                R.layout.fragment_message_detail, "MessageDetailFragment", "쪽지 상세",
                MainActivity.mTypeface, MainActivity.mTypeBoldface);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // With no layout set by init, the view lookups and listeners are skipped.
        if (layoutId <= 0)
            return view;

        tvNickName = (TextView) view.findViewById(R.id.tvNickName);
        tvComment = (TextView) view.findViewById(R.id.tvComment);
        tvDate = (TextView) view.findViewById(R.id.tvDate);
        ivImage = (ResizableImageView) view.findViewById(R.id.ivImage);
        btReply = (Button) view.findViewById(R.id.btReply);
        btBack = (Button) view.findViewById(R.id.btBack);

        // Hidden until a loaded message turns out to have an image.
        ivImage.setVisibility(View.GONE);
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full-screen viewer only when the message carries an image name.
                if (!messageData.getImage().isEmpty())
                    startImageViewActivity(CommonUtil.getMessageImageURL(messageData.getImage()));
            }
        });

        btReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nickname is set before switching so the write tab opens addressed to this
                // person.
                MessageWriteFragment.nickname = messageData.getNickname();
                ((MessageActivity) getLifecycleActivity()).setTab(MessageActivity.TAB_WRITE);
            }
        });

        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both numbers makes a later visit to the same message fetch it again.
                // Example: viewing 7, back sets both to 0, then reopening 7 finds 7 != 0 and
                // requests it.
                no = 0;
                messageData.setNo(no);
                ((MessageActivity) getLifecycleActivity()).setTab(isReceived ? MessageActivity.TAB_RECEIVED : MessageActivity.TAB_SENDED);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Replying is offered only for received messages.
        btReply.setVisibility(isReceived ? View.VISIBLE : View.GONE);

        // Example: no = 7 with messageData number 7 keeps the current view, no = 5 fetches, and no
        // = 0 switches back to the list tab.
        if (no > 0) {
            if (no != messageData.getNo())
                requestThread(no);
        }
        else
            ((MessageActivity) getLifecycleActivity()).setTab(isReceived ? MessageActivity.TAB_RECEIVED : MessageActivity.TAB_SENDED);

    }

    /**
     * Labels the nickname by direction and shows the image view only for a non-empty image name.
     * GIF names load through Ion with a placeholder, and other names load through setImageUrl.
     */
    public void setMessageDetailData() {
        tvNickName.setText((isReceived ? "보낸사람: " : "받는사람: ") + messageData.getNickname());
        tvComment.setText(messageData.getComment());
        tvDate.setText(messageData.getSignDate());

        ivImage.setVisibility(messageData.getImage().isEmpty() ? View.GONE : View.VISIBLE);
        if (!messageData.getImage().isEmpty()) {
            if (messageData.getImage().toLowerCase().endsWith(".gif")) {
                Ion.with(ivImage)
                        .placeholder(R.drawable.upload_pic_active)
                        .load(CommonUtil.getMessageImageURL(messageData.getImage()));
            }
            else
                ivImage.setImageUrl(CommonUtil.getMessageImageURL(messageData.getImage()));
        }

    }

    /**
     * Passes the full image address to ImageViewActivity as "img_url".
     */
    public void startImageViewActivity(String imageUrl) {
        Intent i = new Intent(getLifecycleActivity(), ImageViewActivity.class);
        i.putExtra("img_url", imageUrl);
        startActivity(i);
    }

    /**
     * Reads the static isReceived at call time. On success the parser writes straight into
     * messageData, so its number matches no for the next resume check.
     */
    public void requestThread(int noParam) {
        ((MessageActivity) getLifecycleActivity()).showProgressDlg("");

        HttpManager.messageDetail(CommonData.getLoginData().getMbNo(), isReceived, noParam,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        // The response can arrive after the fragment is detached; returning here
                        // avoids using a null activity.
                        if (getLifecycleActivity() == null) return;
                        ((MessageActivity) getLifecycleActivity()).hideProgressDlg();

                        String msg = S_Log.isDevMode ? "데이터를 가져오지 못했습니다.\n오류 : " + content : "데이터를 가져오지 못했습니다.";
                        CommonUtil.showMessage(getLifecycleActivity(), msg);
                    }

                    @Override
                    public void onSuccess(String content) {
                        if (getLifecycleActivity() == null) return;
                        ((MessageActivity) getLifecycleActivity()).hideProgressDlg();

                        ResponseHeader responseHeader = new ResponseHeader();

                        // Parse failure follows the same handling as the activity: 911 opens the
                        // terminate dialog, 912 the restart dialog, and anything else a message
                        // with fallback text.
                        if (MyResponseParser.parseMessageDetailData(content, responseHeader, messageData)) {
                            setMessageDetailData();
                        }
                        else {

                            // 점검 or 버젼에러
                            if (responseHeader.getCode() == 911) {
                                String msg = responseHeader.getMessage();
                                if (msg == null || msg.isEmpty())
                                    msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
                                CommonUtil.showTerminatedDialog(getLifecycleActivity(), msg);
                            }
                            else if (responseHeader.getCode() == 912) {
                                String msg = responseHeader.getMessage();
                                if (msg == null || msg.isEmpty())
                                    msg = "앱을 재시작합니다.";
                                CommonUtil.showRestartAppDialog(getLifecycleActivity(), msg);
                            }
                            else {
                                String msg = responseHeader.getMessage();
                                if (msg == null || msg.isEmpty())
                                    msg = "데이터를 가져오지 못했습니다.\n잠시후 다시 시도하십시오.";
                                CommonUtil.showMessage(getLifecycleActivity(), msg);
                            }
                        }
                    }
                });

    }
}
