/*
 * Shows one image, whose URL comes from the "img_url" extra, in full screen with a back button.
 * GIF URLs go to a ResizableImageView loaded through Ion with a placeholder, and every other URL
 * goes to a TouchImageView through setImageUrl. Only one of the two views is visible at a time.
 */
package kr.evlevan.goodcoin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.koushikdutta.ion.Ion;
import com.mellebex.libs.image.ResizableImageView;
import com.mellebex.libs.image.TouchImageView;

import kr.evlevan.goodcoin.common.FadeAniActivity;

public class ImageViewActivity extends FadeAniActivity {
    TouchImageView ivImage;
    ResizableImageView ivImageGif;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent it = getIntent();
        String image_src = it.getStringExtra("img_url");

        ivImage = (TouchImageView) findViewById(R.id.ivImage);
        ivImageGif = (ResizableImageView) findViewById(R.id.ivImageGif);

        // The suffix check ignores case, so "pic.GIF" takes the GIF path, while "pic.gif?x=1" does
        // not. A missing "img_url" extra leaves image_src null, and this call throws.
        if (image_src.toLowerCase().endsWith(".gif")) {
            ivImageGif.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.GONE);

            Ion.with(ivImageGif)
                    .placeholder(R.drawable.upload_pic_active)
                    .load(image_src);
        } else {
            ivImageGif.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);

            ivImage.setImageUrl(image_src);
        }
    }
}
