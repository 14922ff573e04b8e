/*
 * Shows an untitled dialog listing one radio row per bank card string, plus a final row for
 * choosing another card, and reports the tapped row to a registered listener. The private
 * constructor sets the window background and removes the title bar. The public constructor then
 * stores the preselected index and builds the view tree. Each row's view id is its position, so
 * onClick can pass that position straight to the listener after closing the dialog. The background
 * drawable stays in a field so onDetachedFromWindow can detach it when the window goes away.
 */
package cn.velrivik.sumpay.plugin.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.velrivik.sumpay.plugin.fragment.account.SumpayPaymentAccountPaymentChildFragment;
import cn.velrivik.sumpay.plugin.itf.SumpayPaymentCommonInterface;
import cn.velrivik.sumpay.plugin.util.Util;

public class UIBankCardListDialog extends Dialog implements View.OnClickListener
{

    //----------------------------------------------------------
    //private constructors
    //----------------------------------------------------------
    private UIBankCardListDialog(final Context context)
    {
        super(context);

        // The field has no initializer, so it is still null here and the asset is loaded exactly
        // once per instance.
        if (null == backgroundDrawable) {

            backgroundDrawable = Util.getDrawableFromAssets(getContext(), "sp_default_dialog_bg.9.png");
        }

        getWindow().setBackgroundDrawable(backgroundDrawable);

        // The no-title feature must be requested before any content is set. It runs here because
        // the public constructor calls this constructor before initDialog reaches setContentView;
        // requesting it afterwards throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    //----------------------------------------------------------
    //public constructors & override methods
    //----------------------------------------------------------
    /**
     * UIBankCardListDialog.
     * 
     * @param context
     * @param cardList
     * @param initIndex
     */
    public UIBankCardListDialog(final Context context, final String[] cardList,
            final int initIndex)
    {
        this(context);

        // initIndex must be set before initDialog, because addRadioButton compares each new row's
        // id with it to decide which row starts checked.
        this.initIndex = initIndex;

        initDialog(cardList);
    }

    //----------------------------------------------------------
    //core code
    //----------------------------------------------------------
    /**
     * 初始化Dialog，包括Dialog的大小等
     */
    private void initDialog(final String[] cardList)
    {
        //获取屏幕宽度
        final DisplayMetrics metric = getContext().getResources().getDisplayMetrics();

        // Content width is 7/8 of the screen width in pixels, using integer math: a 1080 px wide
        // screen gives 1080 * 7 / 8 = 945 px, a 720 px one gives 630 px. Height follows the rows.
        final LayoutParams params =
                new LayoutParams(metric.widthPixels * 7 / 8, LayoutParams.WRAP_CONTENT);

        //不允许触摸取消
        setCanceledOnTouchOutside(false);

        //初始化主容器
        final LinearLayout parent = new LinearLayout(getContext());

        parent.setOrientation(LinearLayout.VERTICAL);

        parent.setGravity(Gravity.CENTER_HORIZONTAL);

        final int padding = Util.dip2px(getContext(), 2f);

        parent.setPadding(padding, padding, padding, padding);

        setContentView(parent, params);

        //初始化单选组
        final RadioGroup group = new RadioGroup(getContext());

        // Card rows get the array positions as ids: with three cards the ids are 0, 1 and 2, and
        // each card row is followed by a separator. An empty array leaves only the extra row.
        for (int i = 0; i < cardList.length; i++) {

            addRadioButton(group, i, cardList[i], true);
        }

        //“其他银行卡”按钮
        addRadioButton(group, cardList.length, "选择其他银行卡", false);

        final LinearLayout.LayoutParams lstViewParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);

        parent.addView(group, lstViewParams);
    }

    /**
     * 添加一个单选按钮
     * 
     * @param group
     * @param id
     */
    private void addRadioButton(final RadioGroup group, final int id,
            final String cardInfo, boolean showSpliteLine)
    {
        final RadioButton button = new RadioButton(getContext());

        button.setId(id);
        // Only a row whose id equals initIndex starts checked. An initIndex outside
        // 0..cardList.length checks no row, and initIndex equal to cardList.length preselects the
        // extra row.
        if (id == initIndex) {

            button.setChecked(true);
        }
        button.setText(cardInfo);
        // A transparent button drawable hides the usual radio circle, so the selection shows only
        // through the background color from getCheckBoxBakcgroundDrawable.
        button.setButtonDrawable(getContext().getResources().getDrawable(
                android.R.color.transparent));
        // Each row gets a fresh StateListDrawable, so each row's checked state drives only its own
        // background.
        button.setBackgroundDrawable(getCheckBoxBakcgroundDrawable());
        button.setGravity(Gravity.CENTER_VERTICAL);
        button.setTextSize(13);
        button.setPadding(
                Util.dip2px(getContext(), 14f),
                Util.dip2px(getContext(), 7f),
                0,
                Util.dip2px(getContext(), 7f));
        button.setTextColor(0xff000000);

        // All rows share this dialog as their click listener, so onClick tells them apart only by
        // view id.
        button.setOnClickListener(this);

        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        Util.dip2px(getContext(), 32f));

        group.addView(button, params);

        if (showSpliteLine) {

            createSpliteLine(group);
        }
    }

    /**
     * 获取RadioButton背景
     */
    private StateListDrawable getCheckBoxBakcgroundDrawable()
    {
        final StateListDrawable bg = new StateListDrawable();

        final Drawable normal = new ColorDrawable(0xffffffff);

        final Drawable highlighted = new ColorDrawable(0xfff3d593);

        // States are matched in the order they were added. A checked row hits the first entry and
        // gets the pale highlight; any other row falls through to the unchecked entry and stays
        // white.
        bg.addState(new int[]{android.R.attr.state_checked}, highlighted);

        bg.addState(new int[]{-android.R.attr.state_checked}, normal);

        return bg;
    }

    /**
     * 分隔线
     * 
     * @param parent
     */
    private void createSpliteLine(final LinearLayout parent)
    {
        // The parameter type is LinearLayout, so the RadioGroup can be passed in directly. The
        // grey line becomes a plain child between two radio rows, one dip2px(1f) high.
        final View view = new View(getContext());

        view.setBackgroundColor(0xffdadada);

        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        Util.dip2px(getContext(), 1f));

        parent.addView(view, params);
    }

    //----------------------------------------------------------
    //public/package method
    //----------------------------------------------------------
    /**
     * 点击选项后回调函数
     */
    @Override
    public void onClick(final View v)
    {
        // The dialog closes before the listener runs. With no listener set, a tap only dismisses
        // it.
        dismiss();

        if (this.listener != null) {

            // The tapped position is the second argument, after the fragment's bound-card request
            // code, with null as extra data. For example, tapping the extra row of a three-card
            // list sends 3.
            this.listener.onCallBack(SumpayPaymentAccountPaymentChildFragment.SELECT_BIND_BANK_CARD_REQUEST_CODE, v.getId(), null);
        }
    }

    /**
     * Only one listener is kept; calling this again replaces the previous one.
     */
    public void setListener(SumpayPaymentCommonInterface listener)
    {
        this.listener = listener;
    }

    // 背景
    private Drawable backgroundDrawable;

    //Dialog消息监听器
    private SumpayPaymentCommonInterface listener;

    // 当前选中的选项
    private int initIndex;

    /* (non-Javadoc)
     * @see android.app.Dialog#onDetachedFromWindow()
     */
    @Override
    public void onDetachedFromWindow()
    {
        // Clearing the callback unlinks the background drawable from the window that drew it.
        // Nulling the field makes a repeated call skip this block.
        if (null != backgroundDrawable) {

            //解决内存泄漏
            backgroundDrawable.setCallback(null);

            backgroundDrawable = null;
        }

        super.onDetachedFromWindow();
    }
}
