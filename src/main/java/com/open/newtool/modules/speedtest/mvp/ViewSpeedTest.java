/*
 * Runs a network speed-test screen with a gauge, a needle, download and upload readouts, and
 * toolbar icons for contact, policy, rate and share. onGoClick dims the icons and builds a Connect
 * over the hosts that JsonLoader reads from gethost.json. Connect's callback shows a preparing
 * animation and then, if the host list is non-empty, sweeps the gauge and passes the list to the
 * presenter. The presenter reports back through the View methods: showDownload and showUpload move
 * the needle and text, updateMeter clears the gauge between phases, and uploadFinished restores
 * the idle screen. The downloadFinished flag ties these together by muting download readings from
 * updateMeter until uploadFinished.
 */
package com.open.newtool.modules.speedtest.mvp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.android.dialog.DialogPolicy;
import com.android.dialog.RateDialog;
import com.open.newtool.modules.speedtest.Connect;
import com.open.newtool.modules.speedtest.ConnectObject;
import com.open.newtool.modules.speedtest.Const;
import com.open.newtool.modules.speedtest.DongHoView;
import com.open.newtool.modules.speedtest.JsonLoader;

import java.util.List;

import us.vpn.vpnproxy.unlimited.vpnmaster.R;

public class ViewSpeedTest extends AppCompatActivity implements PresenterImplement.View{

    LottieAnimationView ivGo;
    /**
     * Rotated in step with the gauge value; it is hidden during the intro sweep and shown again
     * just before the presenter starts the test.
     */
    private ImageView imageViewNeedle;
    TextView tvTapToTest,tvUploadspeed,tvDownloadspeed;
    DongHoView dlDongHoView;
    ImageView ivDownloadspeed,ivUploadspeed,ivContact,ivPolicy,ivShare,ivRate,ivBg;
    /**
     * rlMeter holds the gauge and is shown only while a test runs; rlNumber is the container the
     * scale labels are added to at runtime.
     */
    RelativeLayout rlMeter,rlNumber;

    PresenterSpeedTest mPresenter;
    LinearLayout llAds;
    private Toolbar toolbar;
    LottieAnimationView ivPre;
    /**
     * Holds the latest Connect so onDestroy can call StopAll on it. It stays null until the first
     * onGoClick, and each later tap replaces it.
     */
    private Connect pingmanager;
    // The gauge's intro animators, cancelled in onDestroy so the delayed one can't start a test.
    private ValueAnimator animator, animator1;

    /**
     * True from updateMeter until uploadFinished. While it is set, showDownload leaves text, gauge
     * and needle alone, so a late download reading can't overwrite the next phase.
     */
    private boolean downloadFinished=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_speedtest);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initPresenter();
        initUI();
        // Must run after initUI, because it calls ivGo.playAnimation() and ivGo is only assigned
        // in initUI.
        animation();
        initEvent();
        initData();
    }
    private void animation(){
        dlDongHoView=findViewById( R.id.dlGauge );
        imageViewNeedle=findViewById( R.id.imageViewNeedle );
        ivDownloadspeed=findViewById( R.id.iv_down);
        ivUploadspeed=findViewById( R.id.iv_up);
        ivGo.playAnimation();


    }
    private void initUI(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_disconnect_arrow_back);
        ivGo=findViewById(R.id.iv_go);
        tvTapToTest=findViewById(R.id.tv_status);
        ivPre=findViewById(R.id.iv_prepare);
        ivBg=findViewById(R.id.iv_bg);
        tvDownloadspeed=findViewById( R.id.main_tvDownload );
        tvUploadspeed=findViewById( R.id.main_tvUpload );
        rlMeter=findViewById(R.id.rl_meter);
        rlNumber=findViewById(R.id.rl_number);

        // Place the scale labels (0..120) around the gauge arc once the layout has its size
        rlNumber.post(new Runnable() {
            @Override
            public void run() {

                TextView text1 = new TextView(ViewSpeedTest.this);
                TextView text2 = new TextView(ViewSpeedTest.this);
                TextView text3 = new TextView(ViewSpeedTest.this);
                TextView text4 = new TextView(ViewSpeedTest.this);
                TextView text5 = new TextView(ViewSpeedTest.this);
                TextView text6 = new TextView(ViewSpeedTest.this);
                TextView text7 = new TextView(ViewSpeedTest.this);
                TextView text8 = new TextView(ViewSpeedTest.this);
                TextView text9 = new TextView(ViewSpeedTest.this);
                // The radius passed below is half the width, so the labels sit on a circle whose
                // horizontal extent spans the container from edge to edge.
                PointF center = new PointF(rlNumber.getWidth()/2f,rlNumber.getHeight()/2f);
                // Nine labels, 0 to 120 in steps of 15, matching the 120 clamp that showDownload
                // and showUpload apply to the gauge value.
                text1.setText("0");
                text1.setTextColor(Color.parseColor("#009eff"));

                text2.setText("15");
                text2.setTextColor(Color.parseColor("#009eff"));
                text3.setText("30");
                text3.setTextColor(Color.parseColor("#009eff"));

                text4.setText("45");
                text4.setTextColor(Color.parseColor("#009eff"));
                text5.setText("60");
                text5.setTextColor(Color.parseColor("#009eff"));

                text6.setText("75");
                text6.setTextColor(Color.parseColor("#009eff"));
                text7.setText("90");
                text7.setTextColor(Color.parseColor("#009eff"));

                text8.setText("105");
                text8.setTextColor(Color.parseColor("#009eff"));
                text9.setText("120");
                text9.setTextColor(Color.parseColor("#009eff"));

                RelativeLayout.LayoutParams lpn1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // -1 is RelativeLayout.TRUE. Aligning to the parent's left and top makes the
                // margins offsets from the container's top-left corner, so the label's top-left
                // corner lands on the computed point.
                lpn1.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
                lpn1.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
                // Angles are in degrees and turn clockwise on screen, so 135 is lower left and the
                // scale starts there. Each next label is 33.75 degrees on, and eight steps cover
                // 270 degrees: 60 sits at 270 (top) and 120 at 405, which is written as 45 (lower
                // right).
                PointF position1 = getPosition(center, rlNumber.getWidth()/2f, 135);

                lpn1.leftMargin=(int)position1.x;
                lpn1.topMargin=(int)position1.y;
                rlNumber.addView(text1,lpn1);

                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
                lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
                // 11.25 + 135 + 22.5 = 168.75, one 33.75-degree step after the 0 label.
                PointF position2 = getPosition(center, rlNumber.getWidth()/2f, 11.25f+135+22.5f);

                lp2.leftMargin=(int)position2.x;
                lp2.topMargin=(int)position2.y;
                rlNumber.addView(text2,lp2);

                RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
                lp3.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
                PointF position3 = getPosition(center, rlNumber.getWidth()/2f, 202.5f);

                lp3.leftMargin=(int)position3.x;
                lp3.topMargin=(int)position3.y;
                rlNumber.addView(text3,lp3);

                RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp4.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
                lp4.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
                PointF position4 = getPosition(center, rlNumber.getWidth()/2f, 236.25f);

                lp4.leftMargin=(int)position4.x;
                lp4.topMargin=(int)position4.y;
                rlNumber.addView(text4,lp4);

                RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The 60 label is centered horizontally. Its topMargin, center.y minus the radius,
                // puts it at the top of the arc.
                lp5.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp5.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
                PointF position5 = getPosition(center, rlNumber.getWidth()/2f, 270);

                lp5.leftMargin=(int)position5.x;
                lp5.topMargin=(int)position5.y;
                rlNumber.addView(text5,lp5);

                RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
                lp6.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
                PointF position6 = getPosition(center, rlNumber.getWidth()/2f, 303.75f);

                // Labels on the right half anchor to the right edge. Width minus x puts the text's
                // right edge on the arc point, so the label extends inward toward the gauge.
                lp6.rightMargin=(int)(rlNumber.getWidth()-position6.x);
                lp6.topMargin=(int)position6.y;
                rlNumber.addView(text6,lp6);

                RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
                lp7.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
                PointF position7 = getPosition(center, rlNumber.getWidth()/2f, 337.5f);

                lp7.rightMargin=(int)(rlNumber.getWidth()-position7.x);
                lp7.topMargin=(int)position7.y;
                rlNumber.addView(text7,lp7);

                RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
                lp8.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
                // 11.25 is 371.25 minus a full turn, the step after 90 at 337.5; the 45 used for
                // label 120 is likewise 405 minus 360.
                PointF position8 = getPosition(center, rlNumber.getWidth()/2f, 11.25f);

                lp8.rightMargin=(int)(rlNumber.getWidth()-position8.x);
                lp8.topMargin=(int)position8.y;
                rlNumber.addView(text8,lp8);

                RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
                lp9.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
                PointF position9 = getPosition(center, rlNumber.getWidth()/2f, 45);
                lp9.rightMargin=(int)(rlNumber.getWidth()-position9.x);
                lp9.topMargin=(int)position9.y;
                rlNumber.addView(text9,lp9);

            }
        });

        ivContact=findViewById(R.id.menu_contact);
        ivPolicy=findViewById(R.id.menu_policy);
        ivRate=findViewById(R.id.menu_rate);
        ivShare=findViewById(R.id.menu_share);
        ivContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a mail chooser with the app label as the subject.
                sendEmail("support@example.com");
            }
        });
        ivPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPolicyView();
            }
        });
        ivRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateDialog.showWithoutCount(ViewSpeedTest.this, getAppName());
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

    }
    private void startPolicyView() {
        DialogPolicy dialog = new DialogPolicy();
        dialog.buildDialog(this).show();
    }
    public String getAppName() {
        // Reads the label from the application manifest through the package manager; it serves as
        // the email subject and as the name passed to RateDialog.
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }
    private void sendEmail(String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // A mailto URI with ACTION_SENDTO limits the chooser to apps that handle email.
        intent.setData(Uri.fromParts("mailto", email, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, getAppName());
        startActivity(Intent.createChooser(intent, "Send email..."));
    }

    private void share() {
        // Shares a plain-text store link built from this app's package name, through the system
        // chooser.
        ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setChooserTitle("Share URL")
                .setText("https://play.google.com/store/apps/details?id=" + getPackageName())
                .startChooser();
    }

    // Point on the circle of the given radius around center, at angle in degrees
    private PointF getPosition(PointF center, float radius, float angle) {

        // Screen y grows downward, so positive angles turn clockwise. Example: center (100,100),
        // radius 100 and angle 270 give (100,0), the top of the circle.
        float x=(float)(center.x+radius * Math.cos(Math.toRadians(angle)));
        float y=(float)(center.y+ radius * Math.sin(Math.toRadians(angle)));

        return new PointF(x,y);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after the activity starts finishing, so the exit uses the stay/right_out
        // animations.
        overridePendingTransition(R.anim.stay, R.anim.right_out);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Sends the toolbar's Up arrow through onBackPressed, so it gets the same exit
                // transition as the back key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private void initEvent() {


    }

    private void initPresenter(){
        mPresenter=new PresenterSpeedTest( this);
        mPresenter.attachView(this);
    }

    private void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pingmanager!=null){
            pingmanager.StopAll();
        }
        if (animator1!=null){
            // Both animators are assigned in the same branch, animator first, so a non-null
            // animator1 means animator is set too. Cancelling them stops the delayed one from
            // calling mPresenter.onGoClick after destruction.
            animator.cancel();
            animator1.cancel();
        }
        mPresenter.stopAll();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("nhatnhat", "onStop: ");
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onMessage(String message) {

    }


    public void onGoClick(View view) {
        // Dims and disables the four menu icons for the length of the test; they are re-enabled
        // either in the empty-list branch or in uploadFinished.
        ivBg.setVisibility(View.INVISIBLE);
        if (ivPolicy!=null){
            ivPolicy.setAlpha(0.5f);
            ivPolicy.setEnabled(false);
        }
        if (ivContact!=null){
            ivContact.setAlpha(0.5f);
            ivContact.setEnabled(false);
        }
        if (ivRate!=null){
            ivRate.setAlpha(0.5f);
            ivRate.setEnabled(false);
        }
        if (ivShare!=null){
            ivShare.setAlpha(0.5f);
            ivShare.setEnabled(false);
        }
        // The callback below is the only path from here to the presenter; no test starts until
        // onCompleted returns hosts.
        pingmanager = new Connect(JsonLoader.getURLList(ViewSpeedTest.this,"gethost.json"), new Connect.PingManagerCallBack() {
            @Override
            public void onStart() {
                // Swaps the go button for the preparing animation and zeroes both readouts from
                // any earlier test.
                ivGo.setVisibility(View.INVISIBLE);
                tvTapToTest.setVisibility(View.INVISIBLE);
                ivGo.cancelAnimation();
                ivPre.setVisibility(View.VISIBLE);
                ivPre.playAnimation();
                tvDownloadspeed.setText("0 Mbps");
                tvUploadspeed.setText("0 Mbps");


            }

            @Override
            public void onCompleted(List<ConnectObject> connects) {
                // Moves to the main thread before touching any views.
                ViewSpeedTest.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // An empty list takes the else branch, which restores the idle screen and
                        // reports Const.NOHOST instead of starting a test.
                        if (connects.size()>0){
                            rlMeter.setVisibility(View.VISIBLE);
                            ivPre.setVisibility(View.INVISIBLE);
                            ivPre.cancelAnimation();

                            imageViewNeedle.setVisibility(View.INVISIBLE);
                            // Intro sweep: fills the gauge from 0 to 121 over 1200 ms while the
                            // needle is hidden.
                            animator = ValueAnimator.ofInt(0, 121);
                            animator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate( ValueAnimator animation ) {
                                    int value = (int) animation.getAnimatedValue();
                                    dlDongHoView.setValue(value);
                                }
                            } );
                            animator.addListener( new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd( Animator animation ) {
                                    super.onAnimationEnd( animation );

                                }
                            } );
                            animator.setRepeatCount(0);
                            animator.setDuration( 1200 );
                            animator.start();

                            // Used only as a timer. The 1500 ms start delay lets the 1200 ms sweep
                            // finish first, and the 800 ms run ends about 2300 ms after the sweep
                            // began.
                            animator1 = ValueAnimator.ofInt(0, 9);
                            animator1.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate( ValueAnimator animation ) {
                                    int value = (int) animation.getAnimatedValue();
                                    // ofInt truncates interpolated values, so 9 appears only on
                                    // the final frame. The needle and gauge are reset and the test
                                    // is started exactly once.
                                    if (value==9){
                                        imageViewNeedle.setVisibility(View.VISIBLE);
                                        imageViewNeedle.setRotation(0);
                                        dlDongHoView.setValue(0);
                                        mPresenter.onGoClick(connects);
                                    }
                                }
                            } );
                            animator1.setRepeatCount(0);
                            animator1.setDuration( 800 );
                            animator1.setStartDelay(1500);
                            animator1.start();

                        }else{
                            // Undoes everything onGoClick and onStart changed, so another tap on
                            // go can retry.
                            ivPre.setVisibility(View.INVISIBLE);
                            ivPre.cancelAnimation();
                            tvTapToTest.setVisibility(View.VISIBLE);
                            ivGo.setVisibility(View.VISIBLE);
                            ivGo.playAnimation();
                            if (ivPolicy!=null){
                                ivPolicy.setAlpha(1f);
                                ivPolicy.setEnabled(true);
                            }
                            if (ivContact!=null){
                                ivContact.setAlpha(1f);
                                ivContact.setEnabled(true);
                            }
                            if (ivRate!=null){
                                ivRate.setAlpha(1f);
                                ivRate.setEnabled(true);
                            }
                            if (ivShare!=null){
                                ivShare.setAlpha(1f);
                                ivShare.setEnabled(true);
                            }
                            ivBg.setVisibility(View.VISIBLE);
                            onError(Const.NOHOST);
                        }
                    }
                });

            }
        });

    }
    @Override
    public void showDownload(Double mgbs) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Whole Mbps drives the gauge while the text keeps two decimals. For example,
                // 45.678 shows 45.68 Mbps and sets the gauge to 45.
                int value = mgbs.intValue();
                if (!downloadFinished){
                    tvDownloadspeed.setText(String.format("%.2f",mgbs)+ " Mbps");
                    // Readings above the top label pin the gauge at 120.
                    if (value>=120){
                        value=120;
                    }
                    dlDongHoView.setValue(value);
                    // 2.19166667 degrees per Mbps: 60 turns the needle 131.5 degrees and the
                    // clamped 120 turns it 263 degrees from rest.
                    imageViewNeedle.setRotation((float) (value*2.19166667));
                }

            }
        });

    }
    private int mbpsToGauge( double mbps ) {
        return (int) (1000 * ( 1 - ( 1 / Math.pow( 1.3, Math.sqrt( mbps ) ) ) ) );

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("nhatnhat", "restart: ");
    }

    @Override
    public void showUpload(Double mgbs) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same mapping and clamp as showDownload but with no downloadFinished check, so
                // upload readings are always drawn.
                int value = mgbs.intValue();

                tvUploadspeed.setText(String.format("%.2f",mgbs)+ " Mbps");
                if (value>=120){
                    value=120;
                }
                dlDongHoView.setValue(value);
                imageViewNeedle.setRotation((float) (value*2.19166667));
            }
        });

    }

    @Override
    public void uploadFinished() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing the flag lets download readings through again on the next test.
                downloadFinished=false;
                ivGo.setVisibility(View.VISIBLE);
                ivGo.playAnimation();
                tvTapToTest.setVisibility(View.VISIBLE);
                rlMeter.setVisibility(View.INVISIBLE);
                imageViewNeedle.setRotation(0);
                dlDongHoView.setValue(0);
                // Puts back the green fill that updateMeter replaced with orange, so the next
                // test's download phase starts green.
                dlDongHoView.setFillColor(Color.parseColor("#39B54A"));
                if (ivPolicy!=null){
                    ivPolicy.setAlpha(1f);
                    ivPolicy.setEnabled(true);
                }
                if (ivContact!=null){
                    ivContact.setAlpha(1f);
                    ivContact.setEnabled(true);
                }
                if (ivRate!=null){
                    ivRate.setAlpha(1f);
                    ivRate.setEnabled(true);
                }
                if (ivShare!=null){
                    ivShare.setAlpha(1f);
                    ivShare.setEnabled(true);
                }
                ivBg.setVisibility(View.VISIBLE);

            }
        });

    }

    @Override
    public void updateMeter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Marks the download phase over. The needle and gauge drop to zero and the fill
                // turns orange, so the readings that follow start from an empty gauge.
                downloadFinished=true;
                imageViewNeedle.setRotation(0);
                dlDongHoView.setValue(0);
                dlDongHoView.setFillColor(Color.parseColor("#F7931E"));
            }
        });

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


}
