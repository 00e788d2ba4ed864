/*
 * Final intro slide fragment: its button clears the first-launch flag, then opens the login screen
 * when no token is stored or the home screen otherwise, finishing the hosting activity in both
 * cases.
 */
package com.allenex.app.dongaoet.intro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allenex.app.dongaoet.HomeActivity;
import com.allenex.app.dongaoet.LoginActivity;
import com.allenex.app.dongaoet.R;
import com.allenex.lib.base_module.data.BaseSp;

public class FourSlide extends Fragment {

    public FourSlide() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.intro_slide_4, container, false);

        // The cast assumes guide4_bt in intro_slide_4 is a TextView; it acts as the continue
        // button.
        TextView tv = (TextView) v.findViewById(R.id.guide4_bt);

        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //进入主页并不是第一次进入这个软件了 下次启动时直接进入主页
                BaseSp.getInstance().setFirstIn(false);
                //获取token 进行判断 是否登陆
                String token = BaseSp.getInstance().getToken();
                // isEmpty treats both a null and an empty token as logged out.
                if (TextUtils.isEmpty(token)){
                    //没登录，进入登录页
                    Intent in = new Intent(getActivity(), LoginActivity.class);
                    startActivity(in);
                    // Finishing the host activity removes the intro from the back stack, so Back
                    // does not return to it.
                    getActivity().finish();

                }else {
                    //已经登录，进入主页
                    Intent in = new Intent(getActivity(), HomeActivity.class);
                    startActivity(in);
                    getActivity().finish();
                }

            }
        });
        return v;

    }

}
