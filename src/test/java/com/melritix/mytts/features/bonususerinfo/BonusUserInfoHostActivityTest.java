package com.melritix.mytts.features.bonususerinfo;

import static com.melritix.mytts.features.bills.TestUser.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.api.ApiFactory;
import com.melritix.mytts.features.bills.TestUser;
import com.melritix.mytts.features.bonusinfo.BonusInfoActivity;
import com.melritix.mytts.models.api.request.CreateBonusCardRequest;
import com.melritix.mytts.repository.user.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The bonus card of a signed-in user with a card at the stand-in, and its level description. */
@RunWith(RobolectricTestRunner.class)
public class BonusUserInfoHostActivityTest {

    @Test
    public void cardShowsTheUsersPointsAndOpensItsLevel() {
        BackendServer server = TestUser.signIn();
        ApiFactory.getRetrofitInstance().create(UserService.class)
                .createBonusCard(new CreateBonusCardRequest(TestUser.PHONE)).toBlocking().first();

        BonusUserInfoHostActivity activity = Robolectric.buildActivity(BonusUserInfoHostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BonusUserInfoHostActivity.class)).setup().get();
        TextView points = activity.findViewById(R.id.tvValueBonuses);
        waitUntil(() -> points.length() > 0);

        assertEquals("500 бонусов", points.getText().toString());
        assertEquals(server.store().user(TestUser.PHONE).mCardNum,
                ((TextView) activity.findViewById(R.id.tvCardNumber)).getText().toString());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvHistoryOperations)).getAdapter().getItemCount());

        activity.findViewById(R.id.tvLevelInfo).performClick();
        Intent levels = shadowOf(activity).getNextStartedActivity();
        BonusInfoActivity info = Robolectric.buildActivity(BonusInfoActivity.class, levels).setup().get();
        assertEquals(View.VISIBLE, info.findViewById(R.id.userLevelOne).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.userLevelTwo).getVisibility());
    }
}
