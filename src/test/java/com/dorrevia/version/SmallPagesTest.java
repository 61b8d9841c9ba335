package com.dorrevia.version;

import static org.junit.Assert.assertNotNull;

import com.dorrevia.BackendTest;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

import org.junit.Test;

public class SmallPagesTest extends BackendTest {

    @Test
    public void homeTilesOpenTheBookingPageItsNoticesAndTheGrowthTree() {
        StuMainActivity main = start(StuMainActivity.class, loginAsParent());
        main.findViewById(R.id.huo_dong_yu_yue).performClick();
        DateToGameActivity booking = next(main, DateToGameActivity.class);
        assertNotNull(findText(booking.findViewById(R.id.common_toolbar), "活动预约"));
        ((CommonToolbar) booking.findViewById(R.id.common_toolbar)).getRightButton().performClick();
        GjssMessageActivity notices = next(booking, GjssMessageActivity.class);
        assertNotNull(findText(notices.findViewById(R.id.common_toolbar), "通知"));

        main.findViewById(R.id.cheng_zhang_shu).performClick();
        TheTrees tree = next(main, TheTrees.class);
        assertNotNull(findText(tree.findViewById(R.id.common_toolbar), "成长树"));
    }
}
