// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), the parts the tree lacks: called members only, written from the app's callers.
package com.netease.nim.uikit.contact;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the IM world knows, except the user. A tap goes to the contact listener set on NimUIKit,
 * or opens the chat when none is set; a long press goes to the listener.
 */
public class ContactsFragment extends Fragment {
    private final List<NimUserInfo> contacts = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static ContactsFragment getInstance() {
        return new ContactsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        ListView list = new ListView(getContext());
        TextView empty = new TextView(getContext());
        empty.setText("暂无联系人");
        empty.setGravity(Gravity.CENTER);
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String account = contacts.get(position).getAccount();
                ContactEventListener listener = NimUIKit.getContactEventListener();
                if (listener != null) {
                    listener.onItemClick(getActivity(), account);
                } else {
                    NimUIKit.reset();
                    NimUIKit.startP2PSession(getActivity(), account);
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ContactEventListener listener = NimUIKit.getContactEventListener();
                if (listener != null) {
                    listener.onItemLongClick(getActivity(), contacts.get(position).getAccount());
                }
                return listener != null;
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt from getAllUserInfo on every resume, leaving out the logged-in account, in the
        // order given and as plain names (the account when there is no name); the kit's contact
        // list groups contacts under initial letters.
        contacts.clear();
        List<String> names = new ArrayList<>();
        for (NimUserInfo info : NIMClient.getService(UserService.class).getAllUserInfo()) {
            if (!info.getAccount().equals(NimUIKit.getAccount())) {
                contacts.add(info);
                names.add(info.getName() == null ? info.getAccount() : info.getName());
            }
        }
        adapter.clear();
        adapter.addAll(names);
    }
}
