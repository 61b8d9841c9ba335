/*
 * Robolectric tests that sign in as a parent and click two home tiles, checking each opened page
 * by its toolbar title, and follow the booking page's right toolbar button into the notices page.
 * They also open the class-code page with a "mainId" and a class name. They read the QR image it
 * shows back into text and compare it with an address built from the fake server's rootUrl.
 */
package com.dorrevia.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dorrevia.BackendTest;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.kehuhua.zxing.YogiGenerateCodeActivity;
import com.dorrevia.version.stuGjss.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

import java.util.Map;

public class SmallPagesTest extends BackendTest {

    @Test
    public void homeTilesOpenTheBookingPageItsNoticesAndTheGrowthTree() {
        // The page is started with the intent that loginAsParent returns, so it opens as a
        // signed-in parent.
        StuMainActivity main = start(StuMainActivity.class, loginAsParent());
        main.findViewById(R.id.huo_dong_yu_yue).performClick();
        // next is handed the screen that was clicked and the page type it should have opened; the
        // title check then proves the right page came up.
        DateToGameActivity booking = next(main, DateToGameActivity.class);
        assertNotNull(findText(booking.findViewById(R.id.common_toolbar), "活动预约"));
        ((CommonToolbar) booking.findViewById(R.id.common_toolbar)).getRightButton().performClick();
        GjssMessageActivity notices = next(booking, GjssMessageActivity.class);
        assertNotNull(findText(notices.findViewById(R.id.common_toolbar), "通知"));

        main.findViewById(R.id.cheng_zhang_shu).performClick();
        TheTrees tree = next(main, TheTrees.class);
        assertNotNull(findText(tree.findViewById(R.id.common_toolbar), "成长树"));
    }

    @Test
    public void theYogiClassCodeShowsTheClassNameAndAQrCodeOfItsAddress() throws Exception {
        YogiGenerateCodeActivity page = start(YogiGenerateCodeActivity.class,
                new Intent(context(), YogiGenerateCodeActivity.class).putExtra("mainId", "7").putExtra("classname", "瑜伽初级班"));
        // The class name shown comes straight from the "classname" extra.
        assertNotNull(findText(page.findViewById(R.id.tv_code_class_name), "瑜伽初级班"));
        // The cast chain requires the ImageView to hold a BitmapDrawable; any other drawable
        // throws ClassCastException and fails the test.
        Bitmap code = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Copies every pixel as ARGB, one row after another, with the row stride equal to the
        // width, which is the layout RGBLuminanceSource reads.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        // PURE_BARCODE tells the reader the image holds only an unrotated code, so it skips
        // locating it. The "mainId=7" in the expected text is the "mainId" extra passed in, and
        // type=3 is fixed.
        assertEquals(server.rootUrl() + "qrCode_createQrCode.do?type=3&mainId=7", new QRCodeReader().decode(image, Map.of(DecodeHintType.PURE_BARCODE, true)).getText());
    }
}
