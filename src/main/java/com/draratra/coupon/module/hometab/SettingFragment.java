/*
 * Switches the tab between its logged-out and logged-in views from CurrentUserApi.isLogin() each
 * time the fragment resumes. When logged in, it also asks UserInfoApi for the name and avatar. A
 * tap on the login view opens LoginActivity; a tap on logout calls LoginOutApi, then clears the
 * local session and redraws. Both request callbacks check getView() before touching views, because
 * answers can arrive after the view is gone.
 */
package com.draratra.coupon.module.hometab;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draratra.coupon.R;
import com.draratra.coupon.api.CurrentUserApi;
import com.draratra.coupon.api.LoginOutApi;
import com.draratra.coupon.api.UserInfoApi;
import com.draratra.coupon.dto.BaseDTO;
import com.draratra.coupon.dto.UserInfoAdDTO;
import com.draratra.coupon.module.base.BaseFragment;
import com.draratra.coupon.module.login.LoginActivity;
import com.draratra.coupon.network.HttpDelegate;

/**
 * "Me" tab: a login entry while logged out; the user's name and avatar and a logout while logged
 * in. It is filled again on every resume, e.g. after returning from LoginActivity.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

    private View mLoginView;
    private View mUserLayout;
    private ImageView mAvatarView;
    private TextView mNameView;
    private View mLogoutView;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_setting;
    }

    @Override
    public void findViews(View view) {
        mLoginView = view.findViewById(R.id.setting_login_view);
        mUserLayout = view.findViewById(R.id.setting_user_layout);
        mAvatarView = view.findViewById(R.id.setting_avatar_view);
        mNameView = view.findViewById(R.id.setting_name_view);
        mLogoutView = view.findViewById(R.id.setting_logout_view);
    }

    @Override
    public void setListeners() {
        mLoginView.setOnClickListener(this);
        mLogoutView.setOnClickListener(this);
    }

    /**
     * Nothing to do here: onResume, which follows, fills the view.
     */
    @Override
    public void process() {
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    private void refreshView() {
        // Visibility is set before any request, so a logged-out user sees the login entry at once
        // and no request is sent.
        boolean login = CurrentUserApi.isLogin();
        mLoginView.setVisibility(login ? View.GONE : View.VISIBLE);
        mUserLayout.setVisibility(login ? View.VISIBLE : View.GONE);
        mLogoutView.setVisibility(login ? View.VISIBLE : View.GONE);
        if (!login) {
            return;
        }
        UserInfoApi.getUserInfo(new HttpDelegate<UserInfoAdDTO>() {
            @Override
            public void onRequestSuccess(UserInfoAdDTO dto) {
                super.onRequestSuccess(dto);
                // The answer may arrive after the view is destroyed; returning early leaves the
                // old views and Glide untouched.
                if (dto.data == null || getView() == null) {
                    return;
                }
                mNameView.setText(dto.data.user_name);
                // Glide is tied to the fragment, so the image load follows the fragment's
                // lifecycle.
                Glide.with(SettingFragment.this).load(dto.data.user_icon).into(mAvatarView);
            }
        });
    }

    private void logout() {
        LoginOutApi.getLoginOut(new HttpDelegate<BaseDTO>() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                // The session ends here whatever the server answered.
                CurrentUserApi.logout();
                if (getView() == null) {
                    return;
                }
                // Name and avatar are cleared so that a later login does not show the previous
                // user's data before the new answer arrives.
                mNameView.setText(null);
                mAvatarView.setImageDrawable(null);
                // With login now false, refreshView shows the login entry and hides the user views
                // without sending a request.
                refreshView();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_login_view:
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            case R.id.setting_logout_view:
                logout();
                break;
        }
    }
}
