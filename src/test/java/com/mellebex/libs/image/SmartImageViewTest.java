package com.mellebex.libs.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import host.LocalServer;
import kr.evlevan.goodcoin.common.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens show server images: a URL from CommonUtil, fetched and set by SmartImageView. */
@RunWith(RobolectricTestRunner.class)
public class SmartImageViewTest {
    @Test
    public void aMemberImageIsFetchedFromTheServerAndShown() throws Exception {
        LocalServer server = new LocalServer();
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", png);
            server.answer = png.toByteArray();

            SquareImageView view = new SquareImageView(RuntimeEnvironment.getApplication());
            view.setImageUrl(CommonUtil.getMemberImageURL("p1.png"));
            long end = System.currentTimeMillis() + 45000;
            while (view.getDrawable() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("GET /_goodcoin/data/member/p1.png", server.request);
            assertNotNull(view.getDrawable());
            assertTrue(view.getDrawable() instanceof BitmapDrawable);
            assertEquals(6, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        } finally {
            server.stop();
        }
    }
}
