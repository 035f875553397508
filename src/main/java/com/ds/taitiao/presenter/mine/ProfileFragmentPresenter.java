/*
 * Presenter that binds the profile fragment view through BasePresenter and offers an add-friend
 * action by user id.
 */
package com.ds.taitiao.presenter.mine;

import com.ds.taitiao.modeview.mine.IProfileFragment;
import com.ds.taitiao.presenter.BasePresenter;

public class ProfileFragmentPresenter extends BasePresenter<IProfileFragment> {

    public ProfileFragmentPresenter(){}

    public void addAsFriend(Long userId) {}

}
