/*
 * Walks the user through drawing a spare unlock pattern twice and then saving it. Each UiStage
 * carries the header text, the two footer button states and whether drawing is allowed, and
 * updateStage applies them; the PatternViewListener and PatternClearRunnable built with this
 * activity handle drawing and the delayed clear. The left button retries or cancels and the right
 * button either moves on to confirmation or saves, each checked against the current stage. Saving
 * writes flags to the "BririRio" preferences and stores the pattern through the app config. It may
 * also start the lock service and open the activation screen, as the launching intent asks.
 */
package cn.com.briririo.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.briririo.models.Cell;
import com.briririo.models.LockPatternView;
import com.briririo.models.PatternCallback;
import com.briririo.models.ValidationState;
import com.briririo.utils.GestureLockState;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码。
 */
public class SetSparePassword extends BaseActivity implements View.OnClickListener {
	protected TextView headerText;
	LockPatternView lockPatternView;
	Button rightButton;
    Button leftButton;
    protected TextView warningText;
    
    /**
     * Set from the "forActive" intent extra; when true, saving opens the activation screen before
     * this activity finishes.
     */
    private boolean activateAfterSetup;
    private SharedPreferences prefs;
    /**
     * Set from the "toLockScreen" intent extra; saving turns on the lock screen only when this is
     * true and unlock accounts are stored.
     */
    private boolean lockScreenAfterSetup;
    
    /** 手势密码。 */
    protected List<Cell> chosenPattern = null;
	
    // 状态设置
    UiStage stage = UiStage.Introduction;
    
    /**
     * A small grid that mirrors the 3x3 pattern, indexed [row][column] like Cell; initPreviewViews
     * replaces it with the looked-up views.
     */
    private View[][] previewViews = new View[3][3];
    
    /*--------------------改变UI状态---------------------*/
    
    /**
     * Updates the messages and buttons appropriate to what stage the user
     * is at in choosing a view.
     */
    final void updateStage(UiStage stage) {
    	this.stage = stage;
    
        // This stage's header string takes a format argument, here 4; every other stage's header
        // is used as it is.
        if (stage == UiStage.ChoiceTooShort) {
            headerText.setText(
                    getResources().getString(
                            stage.headerTextId, 4));
        } else {
        	headerText.setText(stage.headerTextId);
        }
        
        // A Gone left button is hidden outright; any other state shows it with that state's label
        // and enabled flag.
        if (stage.leftButtonState == FooterButtonState.Gone) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(stage.leftButtonState.text);
            leftButton.setEnabled(stage.leftButtonState.enabled);
        }
                
        rightButton.setText(stage.rightButtonState.text);
        rightButton.setEnabled(stage.rightButtonState.enabled);
    
        if (stage.patternEnabled) {
            lockPatternView.enablePattern();
        } else {
            lockPatternView.disablePattern();
        }
        
        // Resets to Correct first, so that only the two error stages below end up showing the
        // pattern as Wrong.
        lockPatternView.setDisplayMode(ValidationState.Correct);
    
        switch (this.stage) {
            case Introduction:
                lockPatternView.clearPattern();
                break;
            case ChoiceTooShort:
            	lockPatternView.setDisplayMode(ValidationState.Wrong);
                scheduleClearPattern();
                break;
            case FirstChoiceValid:
                break;
            // The drawn line is cleared for the second attempt, while the first choice stays
            // visible in the preview grid.
            case NeedToConfirm:
                lockPatternView.clearPattern();
                highlightChosenPattern();
                break;
            case ConfirmWrong:
            	lockPatternView.setDisplayMode(ValidationState.Wrong);
                scheduleClearPattern();
                break;
            case ChoiceConfirmed:
                break;
            default:
                break;
        }
    }
    
    /**
     * Highlight the preview pattern, based on already chosen pattern.
     */
    private void highlightChosenPattern() {
    	if (chosenPattern != null) {
    		// 用户已经进行了选择
    		for (Cell c : chosenPattern) { 
    			// Cells map row-major onto the preview ids, so Cell (1, 2) lands on preview_5.
    			previewViews[c.getRow()][c.getColumn()].setBackgroundResource(R.drawable.gesture_create_grid_selected);
    		}
    	}
    }
    
    /**
     * Clear the pattern after 2 seconds.
     */
    private void scheduleClearPattern() {
    	// Dropping any pending clear first keeps at most one scheduled, so a repeated error
    	// restarts the full 2000 ms wait instead of clearing early.
    	lockPatternView.removeCallbacks(clearPatternRunnable);
    	lockPatternView.postDelayed(clearPatternRunnable, 2000L);
    }
    
    /**
     * Clears the pattern when run.
     */
    Runnable clearPatternRunnable = new PatternClearRunnable(this);
    
    /*---------------------密码设置：保存-------------------*/
    
    private void saveSparePassword() {
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putBoolean("sparePassword", true);
    	
    	// 检查一下：是否已设置账户列表，如果是，则直接进入锁屏状态
    	String accounts = prefs.getString("unlock_ids", "");
    	
    	// Both the intent flag and a non-empty "unlock_ids" value are needed; with the empty
    	// default no accounts exist, so the lock service is not started.
    	if (lockScreenAfterSetup && !"".equals(accounts)) {
    		// 同时进入锁屏状态
    		editor.putBoolean("lockScreen", true);
    		Intent intent = new Intent(this, LockService.class);
    		startService(intent);
    	}
    	
    	// Commits the spare-password flag, and the lock-screen flag when it was set, together
    	// before the pattern itself is handed to the app config.
    	editor.commit();
    	
    	BririRioCN.getInstance()
    		.getAppConfig().saveSparePattern(chosenPattern);
    	
    	showToast(R.string.gesture_password_success);
    	
    	if (activateAfterSetup) {
    		// 接着进入激活界面
    		Intent intent = new Intent(this, Activate4Unlock.class);
    		startActivity(intent);
    	}
    	
    	finish();
    }
    
    /*------------------------事件处理----------------------*/
    
    protected PatternCallback patternListener = new PatternViewListener(this);
    
	public void onClick(View v) {
		switch (v.getId()) {
		// The left button's meaning comes from the stage: Retry drops the chosen pattern and
		// restarts, Cancel closes, and any other state, such as Gone, is rejected as impossible.
		case R.id.reset_btn:
			// 是否处于重新开始的状态
			if (stage.leftButtonState == FooterButtonState.Retry) {
                chosenPattern = null;
                lockPatternView.clearPattern();
                updateStage(UiStage.Introduction);
			} else if (stage.leftButtonState == FooterButtonState.Cancel) {
				this.finish();
			} else {
				throw new IllegalStateException(
                        "left footer button pressed, but stage of " + stage
                                + " doesn't make sense");
			}
			break;
		case R.id.right_btn:
			// 1、继续
			if (stage.rightButtonState == RightButtonAction.Continue) {
				// Continue is valid only right after a first valid pattern; it moves on to the
				// confirmation drawing.
				if (stage != UiStage.FirstChoiceValid) {
                    throw new IllegalStateException("expected ui stage " + UiStage.FirstChoiceValid
                            + " when button is " + RightButtonAction.Continue);
                }
				updateStage(UiStage.NeedToConfirm);
			} else if (stage.rightButtonState == RightButtonAction.Confirm) {
				// Confirm is valid only once the second drawing has matched; any other
				// right-button state does nothing here.
				if (stage != UiStage.ChoiceConfirmed) {
                    throw new IllegalStateException("expected ui stage " + UiStage.ChoiceConfirmed
                            + " when button is " + RightButtonAction.Confirm);
                }
				saveSparePassword();
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.gesturepassword_create);
		
		prefs = getSharedPreferences("BririRio", Context.MODE_PRIVATE);
		
		examplePattern.add(Cell.of(0, 0));
		examplePattern.add(Cell.of(0, 1));
		examplePattern.add(Cell.of(1, 1));
		examplePattern.add(Cell.of(2, 1));
		examplePattern.add(Cell.of(2, 2));
		
		lockPatternView = (LockPatternView) this.findViewById(R.id.gesturepwd_create_lockview);
		headerText      = (TextView) this.findViewById(R.id.gesturepwd_create_text);
		
		lockPatternView.setOnPatternListener(patternListener);
		lockPatternView.setTactileFeedbackEnabled(true);
		
		warningText     = (TextView) findViewById(R.id.warning_pattern);
		// The warning string is formatted with the argument 5.
		warningText.setText(
				String.format(getString(R.string.warning_how_to_unlock), 5));
		
		/*--------------------------处理底部按钮————————————————*/
		rightButton = (Button) findViewById(R.id.right_btn);
		leftButton  = (Button) findViewById(R.id.reset_btn);
		
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		
		initPreviewViews();
		
		// Must follow the view lookups above, because updateStage touches the header, both buttons
		// and the pattern view.
		updateStage(UiStage.Introduction);
		
		// 是否在保存结束后激活
		activateAfterSetup = getIntent().getBooleanExtra("forActive", false);
		lockScreenAfterSetup = getIntent().getBooleanExtra("toLockScreen", false);
	}
	
	private void initPreviewViews() {
		previewViews = new View[3][3];
		previewViews[0][0] = findViewById(R.id.gesturepwd_setting_preview_0);
        previewViews[0][1] = findViewById(R.id.gesturepwd_setting_preview_1);
        previewViews[0][2] = findViewById(R.id.gesturepwd_setting_preview_2);
        previewViews[1][0] = findViewById(R.id.gesturepwd_setting_preview_3);
        previewViews[1][1] = findViewById(R.id.gesturepwd_setting_preview_4);
        previewViews[1][2] = findViewById(R.id.gesturepwd_setting_preview_5);
        previewViews[2][0] = findViewById(R.id.gesturepwd_setting_preview_6);
        previewViews[2][1] = findViewById(R.id.gesturepwd_setting_preview_7);
        previewViews[2][2] = findViewById(R.id.gesturepwd_setting_preview_8);
	}
    
    /**
     * Example pattern cells.
     */
    private final List<Cell> examplePattern = new ArrayList<Cell>();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	}
	
	 @Override
     protected void onSaveInstanceState(Bundle outState) {
         super.onSaveInstanceState(outState);
         // The stage is kept as its ordinal and the pattern as GestureLockState's string form; no
         // pattern entry is written before a first choice exists.
         outState.putInt("uiStage", stage.ordinal());
         if (chosenPattern != null) {
             outState.putString("chosenPattern", GestureLockState.toPatternString(chosenPattern));
         }
     }
}
