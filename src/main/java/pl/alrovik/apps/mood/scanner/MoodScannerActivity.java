/*
 * Shows a random mood label after the user holds a finger on the screen through a timed scan
 * animation, and shows a banner ad and an interstitial ad. onCreate sets up and loads both ads.
 * Each onResume calls startApp, which binds the views, rebuilds the mood list, installs the touch
 * listener and counts runs toward a rating prompt. A press starts a downward scan line whose end
 * listener chains a second animation. Only if the finger is still down when both finish is a mood
 * appended to the text and the interstitial queued. Lifting the finger sets breaked, which both
 * end listeners check, so the chain stops early.
 */
package pl.alrovik.apps.mood.scanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MoodScannerActivity extends Activity {
	  /** The view to show the ad. */
	  private AdView adView;
	  /* Your ad unit id. Replace with your actual ad unit id. */
	  private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	  
	  
	  private static final String AD_AMAZON_UNIT_ID = "YOUR_AMAZON_BANNER_AD_UNIT_ID";

	  /** The interstitial ad. */
	  private InterstitialAd interstitial;
	  
	  private static final String INT_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	  
	  private static final String INT_AMAZON_AD_UNIT_ID = "YOUR_AMAZON_INTERSTITIAL_AD_UNIT_ID";

	  /**
	   * Second scan line, animated in the pass that follows the first line's downward move; it is
	   * cleared and hidden together with the others on ACTION_UP.
	   */
	  private ImageView scanLineDown;

	  
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The layout must contain the adMob container and the finger, scan_line, scan_line2,
	    // scanning and mood views, or the lookups here and in startApp return null.
	    setContentView(R.layout.main);
	    // Create an ad.
	    adView = new AdView(this);
	    // SMART_BANNER lets the ad library choose a banner height that fits the screen width.
	    adView.setAdSize(AdSize.SMART_BANNER);
	    adView.setAdUnitId(AD_UNIT_ID);

	    // Add the AdView to the view 
	    LinearLayout layout = findViewById(R.id.adMob);
	    layout.addView(adView);

	    // Initiate a generic request to load it with an ad.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);

	    // The interstitial is loaded once here; displayInterstitial later shows it only if this
	    // load has finished.
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId(INT_AD_UNIT_ID);
	    AdRequest adRequestInt = new AdRequest.Builder().build();

	    interstitial.loadAd(adRequestInt);
	    
	  }

	/**
	 * Bound in startApp rather than onCreate, so these stay null until the first onResume; the
	 * touch and animation callbacks rely on them.
	 */
	ImageView finger;
	ImageView scanning;
	TextView text;
	ImageView scanLine;
	
	int animationCounter = 0;
	/**
	 * Set true when the finger lifts and false on each press; both animation end listeners read it
	 * to decide whether to keep going.
	 */
	boolean breaked = false;

	/**
	 * Created with no Looper argument, so it posts to the thread that builds the activity, and the
	 * interstitial task runs there.
	 */
	private Handler mHandler = new Handler();

	// Shows the interstitial shortly after a mood has been revealed.
	private Runnable mShowInterstitialTask = new Runnable() {
		   public void run() {
			  displayInterstitial();
		   }
		};
	
	/**
	 * Adds counter to the "runs" value stored in the private "rate" preferences and returns the
	 * new total, e.g. stored 6 plus 1 writes and returns 7; a missing key counts as 0.
	 */
	public static int howManyRuns(Activity activity, int counter) {
		SharedPreferences settings = activity.getSharedPreferences("rate", MODE_PRIVATE);
	    SharedPreferences.Editor editor;
	    int runs = settings.getInt("runs", 0);
	    runs = runs + counter; 
	    editor = settings.edit();
	   	editor.putInt("runs", runs);
	   	// commit writes synchronously, so the stored value is updated before the total is
	   	// returned.
	   	editor.commit();
	    return runs;
	 }
	
	private void startApp() {

	    // moods must be filled before any scan completes, because getMoodText indexes into it.
	    moods = getMoods();
		finger = findViewById(R.id.finger);

		scanLine = findViewById(R.id.scan_line);
		scanLineDown = findViewById(R.id.scan_line2);
		scanning = findViewById(R.id.scanning);

		text = findViewById(R.id.mood);
		
		// Resets the label to the heading, a line break and the last revealed mood (empty before
		// the first scan); the scan result is later appended to this text.
		text.setText(getResources().getString(R.string.your_mood) + System.getProperty("line.separator") + mood);
		
		// Returning true consumes ACTION_DOWN, which keeps the later ACTION_UP for this gesture
		// coming to this listener.
		finger.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				    switch (event.getAction()) {
				        case MotionEvent.ACTION_DOWN:
				        	scanning.setVisibility(View.VISIBLE);
				        	scanLine.setVisibility(View.VISIBLE);
							// Each press gets a new animation and listener chain from
							// getAnimationDown.
							scanLine.startAnimation(getAnimationDown());
								Animation fade = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);
								// The fade on the scanning view repeats until ACTION_UP or the end
								// of the scan clears it.
								fade.setRepeatCount(Animation.INFINITE);
								scanning.startAnimation(fade);
								// Reset after the animations start, so a press that follows an
								// earlier lift can complete again.
								breaked = false;
				            break;
				        case MotionEvent.ACTION_UP:
				        	// Set before clearing the animations, so any end callback that fires
				        	// during clearAnimation sees the press as broken and stops.
				        	breaked = true;
				        	scanLine.clearAnimation();
				        	scanning.clearAnimation();
				        	scanLineDown.clearAnimation();
				        	scanning.setVisibility(View.INVISIBLE);
				        	scanLine.setVisibility(View.INVISIBLE);
				        	scanLineDown.setVisibility(View.INVISIBLE);
				    }
				    return true;
			}});
		
		  // Every resume counts as a run, and the test is for equality, so the prompt appears only
		  // when the total reaches exactly 7; the 8th resume gives 8 and shows nothing.
		  if(howManyRuns(this, 1) == 7) {
			  showRateDialog();
		  }
	}
	
    @Override
    protected void onPause() {
        // The ad view is paused before the activity pauses and resumed after it resumes, mirroring
        // the lifecycle order.
        adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    	// Runs on every resume, so the views, touch listener and mood list are rebuilt and the run
    	// counter increases each time.
    	startApp();
    }
    
    @Override
    protected void onDestroy() {
        // Drops a pending interstitial task so it cannot fire after the activity is destroyed.
        mHandler.removeCallbacks(mShowInterstitialTask);
        adView.destroy();
        super.onDestroy();
    }

    public void displayInterstitial() {
      // If the interstitial was loaded, then show it; otherwise, abort.
      if (interstitial.isLoaded()) {
        interstitial.show();
      }
    }
    
    private void showRateDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder( this );
        
    	builder.setMessage(getResources().getString(R.string.rate));
    	

    	builder.setPositiveButton(getResources().getString(R.string.rate_ok), new DialogInterface.OnClickListener() {
    		// The view intent is built once, when the listener is created, and reused on each
    		// click.
    		Intent market = new Intent(
    	            Intent.ACTION_VIEW, Uri
    	                    .parse("https://market.android.com/details?id=pl.alrovik.apps.mood.scanner"));
    	    @Override
    		public void onClick( DialogInterface arg0, int arg1 ) {
	    	    startActivity(market);
    		}

    	});
    	// The negative button takes no action of its own; the dialog still closes when it is
    	// clicked.
    	builder.setNegativeButton(getResources().getString(R.string.rate_no), new DialogInterface.OnClickListener() {

    		@Override
			public void onClick( DialogInterface arg0, int arg1 ) {

    		}

    	});

    	builder.show();
    }
    

	private Animation getAnimationDown() {
		// Moves the view along the y axis from its start to one full view height below it, with no
		// x movement.
		Animation mAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0f, 
				TranslateAnimation.ABSOLUTE, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f, 
				TranslateAnimation.RELATIVE_TO_SELF, 1f);
		// Three seconds at a constant rate; the whole scan lasts this plus the second animation's
		// three seconds.
		mAnimation.setDuration(3000);
		mAnimation.setInterpolator(new LinearInterpolator());
		mAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation arg0) {
				// The first line is hidden whether or not the press was broken.
				scanLine.setVisibility(View.INVISIBLE);
				
					// If the finger lifted, the chain ends here and no second animation is set up.
					if(!breaked) {
						Animation mAnimation = new TranslateAnimation(
								TranslateAnimation.ABSOLUTE, 0f, 
								TranslateAnimation.ABSOLUTE, 0f,
								TranslateAnimation.RELATIVE_TO_SELF, 0f, 
								TranslateAnimation.RELATIVE_TO_SELF, 1f);
						mAnimation.setDuration(3000);
						// Same distance and duration as the first pass, but driven by
						// ReverseInterpolator in place of the linear one.
						mAnimation.setInterpolator(new ReverseInterpolator());
						mAnimation.setAnimationListener(new Animation.AnimationListener() {
	
							@Override
							public void onAnimationEnd(Animation arg0) {
								scanLineDown.setVisibility(View.INVISIBLE);
									// Checked again because the finger may lift during the second
									// three-second pass.
									if(!breaked) {
										scanning.clearAnimation();
										scanning.setVisibility(View.INVISIBLE);
										finger.setVisibility(View.INVISIBLE);
		
										// getMoodText picks from the list built in startApp.
										mood = getMoodText();
										// Appends to the current label rather than replacing it,
										// so the result reads after the heading set in startApp.
										text.setText(text.getText() + mood);
										text.setVisibility(View.VISIBLE);
										// The interstitial is shown 1.5 seconds after the mood
										// appears; onDestroy removes this post if the activity
										// ends first.
										mHandler.postDelayed(mShowInterstitialTask, 1500);
									}
							}

							@Override
							public void onAnimationRepeat(Animation arg0) {}
	
							@Override
							public void onAnimationStart(Animation arg0) {}
							
							});
						// The first line's animation is cleared and the second line shown before
						// its animation is attached.
						scanLine.clearAnimation();
						scanLine.setVisibility(View.INVISIBLE);
						scanLineDown.setVisibility(View.VISIBLE);
						// setAnimation attaches the animation to scanLineDown rather than calling
						// startAnimation, as the first pass does.
						scanLineDown.setAnimation(mAnimation);
					}
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {}

			@Override
			public void onAnimationStart(Animation arg0) {}
			
		});


		return mAnimation;
		
	}
	
	/**
	 * Adds nothing beyond the superclass.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Last revealed mood; startApp puts it under the heading on each resume.
	 */
	String mood = "";
	private List<String> moods;
	
	/**
	 * Picks an index from 0 up to size minus 1. getMoods always adds entries, so the list is not
	 * empty once startApp has run.
	 */
	private String getMoodText() {
		// A new Random is made on each call.
		Random random = new Random();
		int rand  = random.nextInt(moods.size());
		
		return moods.get(rand);
	}
	
	/**
	 * Builds a new list from string resources each time startApp runs, in the order added, so the
	 * strings come from the resources current at that call.
	 */
	private List<String> getMoods() {
		List<String> moods = new ArrayList<String>();
		
		moods.add(getResources().getString(R.string.accepted));
		moods.add(getResources().getString(R.string.accomplished));
		moods.add(getResources().getString(R.string.aggravated));
		moods.add(getResources().getString(R.string.alone));
		moods.add(getResources().getString(R.string.amused));
		moods.add(getResources().getString(R.string.angry));
		moods.add(getResources().getString(R.string.annoyed));
		moods.add(getResources().getString(R.string.anxious));
		moods.add(getResources().getString(R.string.apathetic));
		moods.add(getResources().getString(R.string.ashamed));
		moods.add(getResources().getString(R.string.awake));
		moods.add(getResources().getString(R.string.bewildered));
		moods.add(getResources().getString(R.string.bitchy));
		moods.add(getResources().getString(R.string.bittersweet));
		moods.add(getResources().getString(R.string.blah));
		moods.add(getResources().getString(R.string.blank));
		moods.add(getResources().getString(R.string.blissful));
		moods.add(getResources().getString(R.string.bored));
		moods.add(getResources().getString(R.string.bouncy));
		moods.add(getResources().getString(R.string.calm));
		moods.add(getResources().getString(R.string.cheerful));
		moods.add(getResources().getString(R.string.chipper));
		moods.add(getResources().getString(R.string.cold));
		moods.add(getResources().getString(R.string.complacent));
		moods.add(getResources().getString(R.string.confused));
		moods.add(getResources().getString(R.string.content));
		moods.add(getResources().getString(R.string.cranky));
		moods.add(getResources().getString(R.string.crappy));
		moods.add(getResources().getString(R.string.crazy));
		moods.add(getResources().getString(R.string.crushed));
		moods.add(getResources().getString(R.string.curious));
		moods.add(getResources().getString(R.string.cynical));
		moods.add(getResources().getString(R.string.dark));
		moods.add(getResources().getString(R.string.depressed));
		moods.add(getResources().getString(R.string.determined));
		moods.add(getResources().getString(R.string.devious));
		moods.add(getResources().getString(R.string.dirty));
		moods.add(getResources().getString(R.string.disappointed));
		moods.add(getResources().getString(R.string.discontent));
		moods.add(getResources().getString(R.string.ditzy));
		moods.add(getResources().getString(R.string.dorky));
		moods.add(getResources().getString(R.string.drained));
		moods.add(getResources().getString(R.string.drunk));
		moods.add(getResources().getString(R.string.ecstatic));
		moods.add(getResources().getString(R.string.energetic));
		moods.add(getResources().getString(R.string.enraged));
		moods.add(getResources().getString(R.string.enthralled));
		moods.add(getResources().getString(R.string.envious));
		moods.add(getResources().getString(R.string.exanimate));
		moods.add(getResources().getString(R.string.excited));
		moods.add(getResources().getString(R.string.exhausted));
		moods.add(getResources().getString(R.string.flirty));
		moods.add(getResources().getString(R.string.frustrated));
		moods.add(getResources().getString(R.string.full));
		moods.add(getResources().getString(R.string.geeky));
		moods.add(getResources().getString(R.string.giddy));
		moods.add(getResources().getString(R.string.giggly));
		moods.add(getResources().getString(R.string.gloomy));
		moods.add(getResources().getString(R.string.good));
		moods.add(getResources().getString(R.string.grateful));
		moods.add(getResources().getString(R.string.groggy));
		moods.add(getResources().getString(R.string.grumpy));
		moods.add(getResources().getString(R.string.guilty));
		moods.add(getResources().getString(R.string.happy));
		moods.add(getResources().getString(R.string.high));
		moods.add(getResources().getString(R.string.hopeful));
		moods.add(getResources().getString(R.string.hot));
		moods.add(getResources().getString(R.string.hungry));
		moods.add(getResources().getString(R.string.hyper));
		moods.add(getResources().getString(R.string.impressed));
		moods.add(getResources().getString(R.string.indescribable));
		moods.add(getResources().getString(R.string.indifferent));
		moods.add(getResources().getString(R.string.infuriated));
		moods.add(getResources().getString(R.string.irate));
		moods.add(getResources().getString(R.string.irritated));
		moods.add(getResources().getString(R.string.jealous));
		moods.add(getResources().getString(R.string.jubilant));
		moods.add(getResources().getString(R.string.lazy));
		moods.add(getResources().getString(R.string.lethargic));
		moods.add(getResources().getString(R.string.listless));
		moods.add(getResources().getString(R.string.lonely));
		moods.add(getResources().getString(R.string.loved));
		moods.add(getResources().getString(R.string.mad));
		moods.add(getResources().getString(R.string.melancholy));
		moods.add(getResources().getString(R.string.mellow));
		moods.add(getResources().getString(R.string.mischievous));
		moods.add(getResources().getString(R.string.moody));
		moods.add(getResources().getString(R.string.morose));
		moods.add(getResources().getString(R.string.naughty));
		moods.add(getResources().getString(R.string.nerdy));
		moods.add(getResources().getString(R.string.not_specified));
		moods.add(getResources().getString(R.string.numb));
		moods.add(getResources().getString(R.string.okay));
		moods.add(getResources().getString(R.string.optimistic));
		moods.add(getResources().getString(R.string.peaceful));
		moods.add(getResources().getString(R.string.pessimistic));
		moods.add(getResources().getString(R.string.pissed_off));
		moods.add(getResources().getString(R.string.pleased));
		moods.add(getResources().getString(R.string.predatory));
		moods.add(getResources().getString(R.string.quixotic));
		moods.add(getResources().getString(R.string.recumbent));
		moods.add(getResources().getString(R.string.refreshed));
		moods.add(getResources().getString(R.string.rejected));
		moods.add(getResources().getString(R.string.rejuvenated));
		moods.add(getResources().getString(R.string.relaxed));
		moods.add(getResources().getString(R.string.relieved));
		moods.add(getResources().getString(R.string.restless));
		moods.add(getResources().getString(R.string.rushed));
		moods.add(getResources().getString(R.string.sad));
		moods.add(getResources().getString(R.string.satisfied));
		moods.add(getResources().getString(R.string.shocked));
		moods.add(getResources().getString(R.string.sick));
		moods.add(getResources().getString(R.string.silly));
		moods.add(getResources().getString(R.string.sleepy));
		moods.add(getResources().getString(R.string.smart));
		moods.add(getResources().getString(R.string.stressed));
		moods.add(getResources().getString(R.string.surprised));
		moods.add(getResources().getString(R.string.sympathetic));
		moods.add(getResources().getString(R.string.thankful));
		moods.add(getResources().getString(R.string.tired));
		moods.add(getResources().getString(R.string.touched));
		moods.add(getResources().getString(R.string.uncomfortable));
		moods.add(getResources().getString(R.string.weird));
		
		return moods;
	}

	
	/**
	 * Adds nothing beyond the superclass; setup runs in onResume, which follows onStart.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}
}
