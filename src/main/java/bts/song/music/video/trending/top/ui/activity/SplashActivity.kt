/*
 * Shows the splash screen: it prints the app version, starts the Mobile Ads SDK, then fades the
 * logo in over two seconds and, when the fade ends, opens MainActivity and closes itself.
 * BaseActivity supplies the layout through layoutId, and all the work happens in initView; start
 * and initData are empty here.
 */
package bts.song.music.video.trending.top.ui.activity

import android.content.Intent
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import bts.song.music.video.trending.top.R
import bts.song.music.video.trending.top.base.BaseActivity
import bts.song.music.video.trending.top.utils.AppUtils

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : BaseActivity() {

    private var alphaAnimation: AlphaAnimation? = null
    override fun layoutId(): Int = R.layout.activity_splash
    override fun start() {
    }
    override fun initView() {
        tvVersionName.text = "v" + AppUtils.getVerName()
        // The completion callback is empty, so navigation never waits for ads initialization to
        // finish.
        MobileAds.initialize(this, object : OnInitializationCompleteListener {
            override fun onInitializationComplete(initializationStatus: InitializationStatus?) {
            }
        })
        // Fades from 30% to full opacity over 2000 ms; the end callback is what triggers
        // redirectTo, so without the listener the app would stay on this screen.
        alphaAnimation = AlphaAnimation(0.3f, 1.0f)
        alphaAnimation?.setDuration(2000)
        alphaAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }
            override fun onAnimationEnd(animation: Animation) {
                redirectTo()
            }
            override fun onAnimationStart(animation: Animation) {
            }
        })
        ivLogo.startAnimation(alphaAnimation)
    }

    fun redirectTo(){
      startActivity(Intent(this, MainActivity::class.java))
      // Finishing removes the splash from the back stack, so Back from MainActivity does not
      // return here.
      finish()
    }

    override fun initData() {
    }
}
