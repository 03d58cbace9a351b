/*
 * Gives typed access to the payment screen's views: the RecyclerView ListaFormas, two
 * MaterialButtons, a LinearLayout, a MaterialAutoCompleteTextView with a TextInputLayout, a
 * TextInputEditText, the toolbar and two TextViews. inflate turns R.layout.activity_payment into a
 * view tree and passes it to bind. bind resolves every child by id before constructing anything,
 * so the private constructor only receives views already checked for null. A missing view stops
 * binding with a NullPointerException that names its resource.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds ten views of R.layout.activity_payment under a CoordinatorLayout root; every one is
 * required. cardContentLayout receives the bottom system-bar inset as padding.
 */
public final class ActivityPaymentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Matches R.id.ListaFormas exactly, capital L included, so callers reach it as
   * binding.ListaFormas.
   */
  @NonNull
  public final RecyclerView ListaFormas;

  @NonNull
  public final MaterialButton btnHistory;

  @NonNull
  public final MaterialButton btnPay;

  @NonNull
  public final LinearLayout cardContentLayout;

  @NonNull
  public final MaterialAutoCompleteTextView parcelamentoPayment;

  @NonNull
  public final TextInputLayout spinnerInstallmentType;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final TextView tvMesaComandaInfo;

  @NonNull
  public final TextView tvPaymentSummary;

  @NonNull
  public final TextInputEditText valueToPayEditText;

  /**
   * Private, so bind is the only path that builds a binding, and every view it passes here has
   * already been found.
   */
  private ActivityPaymentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView ListaFormas, @NonNull MaterialButton btnHistory,
      @NonNull MaterialButton btnPay, @NonNull LinearLayout cardContentLayout,
      @NonNull MaterialAutoCompleteTextView parcelamentoPayment,
      @NonNull TextInputLayout spinnerInstallmentType, @NonNull MaterialToolbar topAppBar,
      @NonNull TextView tvMesaComandaInfo, @NonNull TextView tvPaymentSummary,
      @NonNull TextInputEditText valueToPayEditText) {
    this.rootView = rootView;
    this.ListaFormas = ListaFormas;
    this.btnHistory = btnHistory;
    this.btnPay = btnPay;
    this.cardContentLayout = cardContentLayout;
    this.parcelamentoPayment = parcelamentoPayment;
    this.spinnerInstallmentType = spinnerInstallmentType;
    this.topAppBar = topAppBar;
    this.tvMesaComandaInfo = tvMesaComandaInfo;
    this.tvPaymentSummary = tvPaymentSummary;
    this.valueToPayEditText = valueToPayEditText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent. The root gets no parent layout params and stays
   * detached.
   */
  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns this layout's root, not the parent. The manual
    // addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the ten children in field order, and the first absent one ends the method. With
   * btnPay and valueToPayEditText both missing, only btnPay is reported, and the views found
   * before it are dropped.
   */
  @NonNull
  public static ActivityPaymentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // The labelled block sends every failed lookup to the one throw after it, with id still
    // holding the resource that was not found.
    missingId: {
      id = R.id.ListaFormas;
      // findChildViewById is generic, so the declared type of each local must match the view class
      // the layout puts under that id, or the assignment fails with ClassCastException.
      RecyclerView ListaFormas = ViewBindings.findChildViewById(rootView, id);
      if (ListaFormas == null) {
        break missingId;
      }

      id = R.id.btnHistory;
      MaterialButton btnHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnHistory == null) {
        break missingId;
      }

      id = R.id.btnPay;
      MaterialButton btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.cardContentLayout;
      LinearLayout cardContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardContentLayout == null) {
        break missingId;
      }

      id = R.id.parcelamentoPayment;
      MaterialAutoCompleteTextView parcelamentoPayment = ViewBindings.findChildViewById(rootView, id);
      if (parcelamentoPayment == null) {
        break missingId;
      }

      id = R.id.spinnerInstallmentType;
      TextInputLayout spinnerInstallmentType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerInstallmentType == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.tvMesaComandaInfo;
      TextView tvMesaComandaInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvMesaComandaInfo == null) {
        break missingId;
      }

      id = R.id.tvPaymentSummary;
      TextView tvPaymentSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentSummary == null) {
        break missingId;
      }

      id = R.id.valueToPayEditText;
      TextInputEditText valueToPayEditText = ViewBindings.findChildViewById(rootView, id);
      if (valueToPayEditText == null) {
        break missingId;
      }

      // rootView must be a CoordinatorLayout. Any other root type throws ClassCastException
      // before the binding is built.
      return new ActivityPaymentBinding((CoordinatorLayout) rootView, ListaFormas, btnHistory,
          btnPay, cardContentLayout, parcelamentoPayment, spinnerInstallmentType, topAppBar,
          tvMesaComandaInfo, tvPaymentSummary, valueToPayEditText);
    }
    // getResourceName expands the id to package:type/entry, so the message names the view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
