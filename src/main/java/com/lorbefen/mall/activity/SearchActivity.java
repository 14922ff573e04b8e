/*
 * Search entry screen that lists saved search history from SearchHistoryUtil, with a clear button
 * added as the list footer. Choosing a history row, or submitting non-empty text from the
 * keyboard, opens GoodsListActivity with a "keyword" extra and finishes this screen. Submitted
 * text is saved to history first. histories is the list shared by the adapter and the handlers,
 * and clearing wipes both the stored values and this list.
 */
package com.lorbefen.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbefen.mall.R;
import com.lorbefen.mall.db.SearchHistoryUtil;

import java.util.List;

public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener{

    private EditText searchEdit;
    private TextView cancel;
    private ListView listView;
    private Button clear;

    private HistoryAdapter adapter;

    /**
     * Backing list for HistoryAdapter; any change to it or reassignment needs notifyDataSetChanged
     * to reach the list view.
     */
    private List<String > histories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initListener();
    }

    private void initView(){
        searchEdit = (EditText) findViewById(R.id.search_edit);
        cancel = (TextView) findViewById(R.id.search_cancel);
        listView = (ListView) findViewById(R.id.listView);
        histories = SearchHistoryUtil.queryValues(this);
        View footerView = LayoutInflater.from(this).inflate(R.layout.search_clear,null);
        clear = (Button) footerView.findViewById(R.id.search_clear);
        // The footer is added before setAdapter, the order ListView historically requires for
        // footers.
        listView.addFooterView(footerView);
        adapter = new HistoryAdapter();
        listView.setAdapter(adapter);

        cancel.setOnClickListener(this);
        clear.setOnClickListener(this);
        // The clear button shows only when at least one history entry exists.
        if(histories.size() > 0){
            clear.setVisibility(View.VISIBLE);
        }else {
            clear.setVisibility(View.GONE);
        }
    }

    private void initListener(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final Intent intent = new Intent(SearchActivity.this,GoodsListActivity.class);
                // The row position indexes directly into histories to pick the keyword.
                intent.putExtra("keyword",histories.get(position));
                startActivity(intent);
                finish();

            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hides the soft keyboard before leaving the screen.
                InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                String record = v.getText().toString();
                // An empty submission just closes the screen; non-empty text is stored, the list
                // reloaded, and then the search opens.
                if(!TextUtils.isEmpty(record)) {
                    SearchHistoryUtil.addValue(SearchActivity.this, record);
                    histories = SearchHistoryUtil.queryValues(SearchActivity.this);
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent(SearchActivity.this, GoodsListActivity.class);
                    intent.putExtra("keyword", record);
                    startActivity(intent);
                    finish();
                }else{
                    finish();
                }
                // Returning false leaves the default editor-action handling in place.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_cancel:
                finish();
                break;
            case R.id.search_clear:
                // Clears persistent storage and the in-memory list together, so the adapter shows
                // no rows and the button hides.
                SearchHistoryUtil.deleteValues(this);
                histories.clear();
                adapter.notifyDataSetChanged();
                clear.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Rows come straight from histories by position; getItem returns null and ids are all 0, so
     * callers rely only on the position. Each row is inflated fresh, and convertView is not
     * reused.
     */
    private class HistoryAdapter extends BaseAdapter{


        @Override
        public int getCount() {
            return histories.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_history_search,null);
            TextView history = (TextView) view.findViewById(R.id.item_history_text);
            history.setText(histories.get(position));
            return view;
        }
    }
}
