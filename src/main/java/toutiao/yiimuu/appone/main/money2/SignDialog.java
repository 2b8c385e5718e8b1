/*
 * Shows a sign-in dialog built from a SignBean: a status headline, a title, a description and up
 * to seven day slots. Each slot is marked as received, today or upcoming. The bean must be stored
 * first, through showSign or setSign, because the views are filled only in onCreate, which the
 * dialog runs on its first show. With no bean present, the dialog cancels itself. bindViews works
 * out each slot's state from the bean's day count and passes that slot's views to bindDay, which
 * sets the texts, colours, icon and a fixed tilt on the amount.
 */
package toutiao.yiimuu.appone.main.money2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.util.SystemUtils;

public final class SignDialog extends AppCompatDialog {

    /**
     * Data for the dialog. It is null until showSign or setSign runs, and bindViews,
     * showWithCancelListener and isReadyToShow all test it.
     */
    private SignBean sign;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied after the content is set. The back key can then cancel the dialog, which also
        // fires any listener installed by showWithCancelListener.
        boolean cancelable = true;
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE. Window features must be requested before
        // setContentView, or the platform throws.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.dialog_sign_packet);
        this.setCancelable(cancelable);
        Window window = this.getWindow();
        if (window != null) {
            // A colour of 0 is fully transparent, which removes the default window background and
            // leaves only the layout's own shape visible.
            window.setBackgroundDrawable((Drawable) (new ColorDrawable(0)));
        }

        // Called last because it needs both the inflated layout and the stored bean.
        this.bindViews();
    }


    /**
     * Fills every view from sign. It runs only from onCreate, so a bean set after the first show
     * is never drawn on this instance.
     */
    private final void bindViews() {

        // With no bean, the dialog cancels itself right after creation instead of showing empty
        // views.
        if (this.sign == null) {
            this.cancel();
            return;
        }
        ((ImageView) this.findViewById(R.id.reading_close)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SignDialog.this.cancel();
            }
        }));
        TextView textView;
        String text;
        {
            // sign was already checked above. These repeated Intrinsics checks throw only if the
            // field became null in between, and setSign and showSign both refuse null.
            if (this.sign == null) {
                Intrinsics.throwNpe();
            }

            // Status 1 gets the success headline. Any other status, including 0, gets the
            // already-signed text.
            if (sign.getStatus() == 1) {
                textView = (TextView) this.findViewById(R.id.sign_issucceed);
                Intrinsics.checkExpressionValueIsNotNull(textView, "sign_issucceed");
                text = "签到成功";
                textView.setText(text);

                SystemUtils.copyToClipboard(this.getContext(), "kgT79J99ar");


            } else {
                textView = (TextView) this.findViewById(R.id.sign_issucceed);
                Intrinsics.checkExpressionValueIsNotNull(textView, "sign_issucceed");
                textView.setText("已签到");
            }

            // The bean's title goes into the amount view at the top, and its desc into the hint
            // view.
            textView = (TextView) this.findViewById(R.id.sign_money);
            Intrinsics.checkExpressionValueIsNotNull(textView, "sign_money");
            SignBean signBean = this.sign;
            if (signBean == null) {
                Intrinsics.throwNpe();
            }

            text = signBean.getTitle();
            textView.setText(text);

            textView = (TextView) this.findViewById(R.id.sign_hint);
            Intrinsics.checkExpressionValueIsNotNull(textView, "sign_hint");
            signBean = this.sign;
            if (signBean == null) {
                Intrinsics.throwNpe();
            }

            text = signBean.getDesc();
            textView.setText(text);

            signBean = this.sign;
            if (signBean == null) {
                Intrinsics.throwNpe();
            }

            // The list size bounds the loop together with the seven slots. An empty list leaves
            // every day slot as the layout defines it.
            Collection items = signBean.getJa();
            int size = items.size();


            // only the first seven days have views in the layout
            for (int day = 0; day < size && day < 7; ++day) {
                SignBean current = this.sign;
                if (current == null) {
                    Intrinsics.throwNpe();
                }

                // Item for this slot: index day belongs to slot day + 1.
                SignBean.SignItem ja = (SignBean.SignItem) current.getJa().get(day);
                // 1 = already received, 2 = today, 3 = upcoming
                byte state = 0;
                current = this.sign;
                if (current == null) {
                    Intrinsics.throwNpe();
                }

                // The state compares getDays() with the slot number day + 1. With getDays() = 3,
                // slots 1 and 2 get state 1, slot 3 gets state 2, and slots 4 to 7 get state 3.
                if (current.getDays() < day + 1) {
                    state = 3;
                } else {
                    current = this.sign;
                    if (current == null) {
                        Intrinsics.throwNpe();
                    }

                    if (current.getDays() > day + 1) {
                        state = 1;
                    } else {
                        current = this.sign;
                        if (current == null) {
                            Intrinsics.throwNpe();
                        }

                        if (current.getDays() == day + 1) {
                            state = 2;
                        }
                    }
                }

                // Maps the index to that slot's views. Slot n + 1 also gets connector
                // sign_linear_dey(n), the line leading into its icon.
                switch (day) {
                    case 0:
                        ImageView imageView = (ImageView) this.findViewById(R.id.sign_img_dey1);
                        Intrinsics.checkExpressionValueIsNotNull(imageView, "sign_img_dey1");
                        TextView moneyView = (TextView) this.findViewById(R.id.sign_money_dey1);
                        Intrinsics.checkExpressionValueIsNotNull(moneyView, "sign_money_dey1");
                        TextView dayView = (TextView) this.findViewById(R.id.sign_text_dey1);
                        Intrinsics.checkExpressionValueIsNotNull(dayView, "sign_text_dey1");
                        // The first slot has no connector before it, so null is passed and bindDay
                        // skips the line colour.
                        this.bindDay(imageView, (View) null, moneyView, dayView, state, ja);

                        break;
                    case 1:
                        imageView = (ImageView) this.findViewById(R.id.sign_img_dey2);
                        Intrinsics.checkExpressionValueIsNotNull(imageView, "sign_img_dey2");
                        View lineView = this.findViewById(R.id.sign_linear_dey1);
                        moneyView = (TextView) this.findViewById(R.id.sign_money_dey2);
                        Intrinsics.checkExpressionValueIsNotNull(moneyView, "sign_money_dey2");
                        dayView = (TextView) this.findViewById(R.id.sign_text_dey2);
                        Intrinsics.checkExpressionValueIsNotNull(dayView, "sign_text_dey2");
                        this.bindDay(imageView, lineView, moneyView, dayView, state, ja);

                        break;
                    case 2:
                        imageView = (ImageView) this.findViewById(R.id.sign_img_dey3);
                        Intrinsics.checkExpressionValueIsNotNull(imageView, "sign_img_dey3");
                        lineView = this.findViewById(R.id.sign_linear_dey2);
                        moneyView = (TextView) this.findViewById(R.id.sign_money_dey3);
                        Intrinsics.checkExpressionValueIsNotNull(moneyView, "sign_money_dey3");
                        dayView = (TextView) this.findViewById(R.id.sign_text_dey3);
                        Intrinsics.checkExpressionValueIsNotNull(dayView, "sign_text_dey3");
                        bindDay(imageView, lineView, moneyView, dayView, state, ja);
                        break;
                    case 3:
                        imageView = (ImageView) this.findViewById(R.id.sign_img_dey4);
                        Intrinsics.checkExpressionValueIsNotNull(imageView, "sign_img_dey4");
                        lineView = this.findViewById(R.id.sign_linear_dey3);
                        moneyView = (TextView) this.findViewById(R.id.sign_money_dey4);
                        Intrinsics.checkExpressionValueIsNotNull(moneyView, "sign_money_dey4");
                        dayView = (TextView) this.findViewById(R.id.sign_text_dey4);
                        Intrinsics.checkExpressionValueIsNotNull(dayView, "sign_text_dey4");
                        bindDay(imageView, lineView, moneyView, dayView, state, ja);
                        break;
                    case 4:
                        imageView = (ImageView) this.findViewById(R.id.sign_img_dey5);
                        Intrinsics.checkExpressionValueIsNotNull(imageView, "sign_img_dey5");
                        lineView = this.findViewById(R.id.sign_linear_dey4);
                        moneyView = (TextView) this.findViewById(R.id.sign_money_dey5);
                        Intrinsics.checkExpressionValueIsNotNull(moneyView, "sign_money_dey5");
                        dayView = (TextView) this.findViewById(R.id.sign_text_dey5);
                        Intrinsics.checkExpressionValueIsNotNull(dayView, "sign_text_dey5");
                        bindDay(imageView, lineView, moneyView, dayView, state, ja);
                        break;
                    case 5:
                        imageView = (ImageView) this.findViewById(R.id.sign_img_dey6);
                        Intrinsics.checkExpressionValueIsNotNull(imageView, "sign_img_dey6");
                        lineView = this.findViewById(R.id.sign_linear_dey5);
                        moneyView = (TextView) this.findViewById(R.id.sign_money_dey6);
                        Intrinsics.checkExpressionValueIsNotNull(moneyView, "sign_money_dey6");
                        dayView = (TextView) this.findViewById(R.id.sign_text_dey6);
                        Intrinsics.checkExpressionValueIsNotNull(dayView, "sign_text_dey6");
                        bindDay(imageView, lineView, moneyView, dayView, state, ja);
                        break;
                    case 6:
                        imageView = (ImageView) this.findViewById(R.id.sign_img_dey7);
                        Intrinsics.checkExpressionValueIsNotNull(imageView, "sign_img_dey7");
                        lineView = this.findViewById(R.id.sign_linear_dey6);
                        moneyView = (TextView) this.findViewById(R.id.sign_money_dey7);
                        Intrinsics.checkExpressionValueIsNotNull(moneyView, "sign_money_dey7");
                        dayView = (TextView) this.findViewById(R.id.sign_text_dey7);
                        Intrinsics.checkExpressionValueIsNotNull(dayView, "sign_text_dey7");
                        bindDay(imageView, lineView, moneyView, dayView, state, ja);
                        break;
                    default:
                        break;

                }
            }
        }
    }


    /**
     * Tilts the view 55 degrees counter-clockwise. With a duration of 0 and fillAfter set, the
     * rotation appears at once and stays.
     */
    public final void startRotateAnimation(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Pivot types of 1 are Animation.RELATIVE_TO_SELF, and fractions 0,0 put the pivot at the
        // view's top-left corner.
        Animation animation = (Animation) (new RotateAnimation(0.0F, -55.0F, 1, 0.0F, 1, 0.0F));
        ((RotateAnimation) animation).setDuration(0L);
        ((RotateAnimation) animation).setRepeatCount(1);
        ((RotateAnimation) animation).setFillAfter(true);
        ((RotateAnimation) animation).setInterpolator(this.getContext(), android.R.anim.accelerate_decelerate_interpolator);
        view.startAnimation(animation);
    }

    public SignDialog(Context context) {
        super(context);
    }

    /**
     * Stores the bean before show(), because show() triggers onCreate and bindViews, which read
     * it.
     */
    public final void showSign(SignBean sign) {

        Intrinsics.checkParameterIsNotNull(sign, "sign");
        this.sign = sign;
        this.show();

    }


    /**
     * Only stores the bean. It takes effect only if set before the first show, since the views are
     * bound once in onCreate.
     */
    public final void setSign(SignBean sign) {
        Intrinsics.checkParameterIsNotNull(sign, "sign");
        this.sign = sign;
    }

    /**
     * Does nothing when no bean is stored. Otherwise it shows the dialog and then installs the
     * listener, which fires on the close icon or back key.
     */
    public final void showWithCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        Intrinsics.checkParameterIsNotNull(onCancelListener, "onCancele");
        if (this.sign != null) {
            this.show();
            this.setOnCancelListener(onCancelListener);
        }
    }

    /**
     * True when there is a bean to draw and the dialog is not already on screen.
     */
    public final boolean isReadyToShow() {
        return this.sign != null && !this.isShowing();
    }

    /**
     * Arguments: view is the day icon, view2 the optional connector before it, textView the
     * amount, view3 the day label, and i the state from bindViews (1 received, 2 today, 3
     * upcoming).
     */
    public final void bindDay(ImageView view, View view2, TextView textView, TextView view3, int i, SignBean.SignItem ja) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(textView, "viewMoney");
        Intrinsics.checkParameterIsNotNull(view3, "viewDay");
        Intrinsics.checkParameterIsNotNull(ja, "ja");
        // Nothing is bound without a context, because every colour below is read from its
        // resources.
        if (this.getContext() != null) {
            // The tilt is applied to the amount in every state, before the text is set.
            this.startRotateAnimation((View) textView);
            String title = ja.getTitle();
            textView.setText(title);
            switch (i) {
                // Received: check icon 1, a light grey connector, and grey amount and label with
                // the received text.
                case 1: {
                    view.setBackgroundResource(R.drawable.sign_check_1);
                    Context context;
                    if (view2 != null) {
                        context = this.getContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "context");
                        view2.setBackgroundColor(context.getResources().getColor(R.color.color_CCC));
                    }

                    context = this.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "context");
                    textView.setTextColor(context.getResources().getColor(R.color.color_aaaaaa));
                    context = this.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "context");
                    view3.setTextColor(context.getResources().getColor(R.color.color_aaaaaa));
                    view3.setText("已领");
                    break;
                }
                // Today: check icon 2, a dark grey connector, and the DF554B colour on both amount
                // and label with the today text.
                case 2: {
                    view.setBackgroundResource(R.drawable.sign_check_2);
                    Context context;
                    if (view2 != null) {
                        context = this.getContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "context");
                        view2.setBackgroundColor(context.getResources().getColor(R.color.color_666666));
                    }

                    context = this.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "context");
                    textView.setTextColor(context.getResources().getColor(R.color.color_DF554B));
                    context = this.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "context");
                    view3.setTextColor(context.getResources().getColor(R.color.color_DF554B));
                    view3.setText("今天");
                    break;
                }
                // Upcoming: check icon 3, a green amount and a grey label showing the item's own
                // day count.
                case 3: {
                    view.setBackgroundResource(R.drawable.sign_check_3);
                    Context context;
                    if (view2 != null) {
                        context = this.getContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "context");
                        view2.setBackgroundColor(context.getResources().getColor(R.color.color_666666));
                    }

                    context = this.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "context");
                    textView.setTextColor(context.getResources().getColor(R.color.color_00BB77));
                    context = this.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "context");
                    view3.setTextColor(context.getResources().getColor(R.color.color_666666));
                    // The label is the item's getDays() followed by the day character, so 5 gives
                    // "5天".
                    view3.setText((CharSequence) (ja.getDays() + "天"));
                    break;
                }
                // Any other state leaves the icon, colours and label untouched; only the tilt and
                // the title are applied.
                default:
                    break;
            }

        }
    }

}
