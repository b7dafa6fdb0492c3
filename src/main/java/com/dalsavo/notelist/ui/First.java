/*
 * Shows the notes under one parent note and lets the user add, complete, delete, restore and open
 * them. The parent is either the note passed in the "002" extra or, when there is none, a
 * synthetic root whose children are gathered from NoteCache. The adapter's item list always has a
 * blank Note at the start and one at the end, with the parent's sorted children between them, so
 * child index i sits at adapter position i + 1. parentNote's child list and the adapter's items
 * are both changed on each add, delete and undo. The adapter can only be built once ThemeManager
 * has theme colors, so several methods check it for null. The keyboard opening or closing is
 * detected from height changes of the space layout, and delayed redraws go through a Handler.
 */
package com.dalsavo.notelist.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dalsavo.notelist.BaseActivity;
import com.dalsavo.notelist.R;
import com.dalsavo.notelist.adapter.ItemClickListener;
import com.dalsavo.notelist.adapter.ItemLongClickListener;
import com.dalsavo.notelist.adapter.NoteAdapter;
import com.dalsavo.notelist.alarm.AlarmScheduler;
import com.dalsavo.notelist.cache.NoteCache;
import com.dalsavo.notelist.data.ResultCallback;
import com.dalsavo.notelist.data.theme.NoteDao;
import com.dalsavo.notelist.data.theme.ThemeColorTable;
import com.dalsavo.notelist.theme.ThemeManager;
import com.dalsavo.notelist.entity.Note;
import com.dalsavo.notelist.entity.ThemeColor;
import com.dalsavo.notelist.receiver.ListChangeListener;
import com.dalsavo.notelist.receiver.ListChangeReceiver;
import com.dalsavo.notelist.service.AlertService;
import com.dalsavo.notelist.util.KeyboardResizer;
import com.dalsavo.notelist.util.SoundPlayer;
import com.dalsavo.notelist.widget.swipeRecyclerViewLib.SwipeMenu;
import com.dalsavo.notelist.widget.swipeRecyclerViewLib.SwipeMenuCreator;
import com.dalsavo.notelist.widget.swipeRecyclerViewLib.SwipeMenuItem;
import com.dalsavo.notelist.widget.swipeRecyclerViewLib.SwipeMenuLayout;
import com.dalsavo.notelist.widget.swipeRecyclerViewLib.SwipeMenuRecyclerView;
import com.dalsavo.notelist.widget.swipeRecyclerViewLib.listener.OnSwipeMenuClickListener;

import java.util.ArrayList;
import java.util.Collections;

public class First extends BaseActivity implements TextView.OnEditorActionListener, ItemClickListener<Note>, ItemLongClickListener<Note>, ListChangeListener, OnSwipeMenuClickListener {

    private SwipeMenuRecyclerView recyclerView;
    private TextView emptyView;
    private NoteAdapter adapter;
    /**
     * The note whose children are listed. Besides the adapter items, its child list is the second
     * copy that must stay in step with them.
     */
    private Note parentNote;
    private Drawable deleteDrawable;
    private Drawable overallDrawable;
    private Drawable overDrawable;
    private ListChangeReceiver listChangeReceiver;
    private View spaceLayout;
    /**
     * Screen y of the recycler, measured once on the first layout that returns a non-zero value.
     * dispatchTouchEvent adds it to the edit and reminder views' y positions before comparing them
     * with a touch.
     */
    private int recyclerTop = 0;
    /**
     * Ten choices, read by initWidget with index (int) (Math.random() * 10). Math.random() is
     * below 1, so the index runs 0 to 9 and never reaches 10.
     */
    private int[] emptyTextIds = new int[]{R.string.noitemtext0,
            R.string.noitemtext1,
            R.string.noitemtext2,
            R.string.noitemtext3,
            R.string.noitemtext4,
            R.string.noitemtext5,
            R.string.noitemtext6,
            R.string.noitemtext7,
            R.string.noitemtext8,
            R.string.noitemtext9,
    };
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void createMenu(SwipeMenu left, SwipeMenu right, int viewType) {
            // View type 1 gets one menu item per side. View type 0, a note row, gets two per side,
            // each side with an icon item twice dp_op_height wide. Any other type gets no menu.
            if (viewType == 1) {
                left.addMenuItem(new SwipeMenuItem(context).setId(0).setBackground(overDrawable).setWidth(getResources().
                        getDimensionPixelSize(R.dimen.dp_op_height)).setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
                right.addMenuItem(new SwipeMenuItem(context)
                        .setId(0)
                        .setBackground(deleteDrawable)
                        .setWidth(getResources().getDimensionPixelSize(R.dimen.dp_op_height)).
                                setHeight(ViewGroup.LayoutParams.MATCH_PARENT));

            } else if (viewType == 0) {
                left.addMenuItem(new SwipeMenuItem(context).setId(0).setIcon(R.mipmap.i).setWidth(getResources().
                        getDimensionPixelSize(R.dimen.dp_op_height) * 2).setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
                left.addMenuItem(new SwipeMenuItem(context).setId(0).setBackground(overallDrawable).setWidth(getResources().
                        getDimensionPixelSize(R.dimen.dp_item_height)).setHeight(ViewGroup.LayoutParams.MATCH_PARENT));

                right.addMenuItem(new SwipeMenuItem(context)
                        .setId(0)
                        .setBackground(deleteDrawable)
                        .setWidth(getResources().getDimensionPixelSize(R.dimen.dp_item_height)).
                                setHeight(ViewGroup.LayoutParams.MATCH_PARENT));

                right.addMenuItem(new SwipeMenuItem(context)
                        .setId(0)
                        .setIcon(R.mipmap.i)
                        .setWidth(getResources().getDimensionPixelSize(R.dimen.dp_op_height) * 2).
                                setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

    };
    /**
     * Adapter position of the row most recently removed by a swipe; the Snackbar's undo action
     * reads it to put the note back.
     */
    private int swipedPosition;
    /**
     * Message codes handled in the handler below. Runnables posted with postDelayed arrive with
     * what 0, which matches none of these codes.
     */
    private final int msgRedrawRows = 1;
    private final int msgHideInput = 2;
    private final int msgRefresh = 3;
    private final int msgCheckFocus = 4;
    /**
     * super.dispatchMessage runs posted Runnables first; the what checks below then act on the
     * codes sent with sendEmptyMessageDelayed.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == msgRedrawRows) {
                // Rebinds every row except the blank one at position 0. For example, with 5 items
                // this refreshes positions 1 to 4.
                adapter.notifyItemRangeChanged(1, adapter.getItems().size() - 1);

            } else if (msg.what == msgHideInput) {
                hideSoftInput();
            } else if (msg.what == msgRefresh) {
                adapter.notifyDataSetChanged();
            } else if (msg.what == msgCheckFocus) {
                log("test", "msgCheckFocus");
                // Sent 500 ms after returning from SelectTime without "004": the entry field takes
                // focus if it lacks it, and otherwise the keyboard is hidden.
                if (!adapter.getEditText().isFocused()) {
                    requestEditFocus();
                } else {
                    hideSoftInput();
                }

            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_first;
    }

    @Override
    public void onCreateContent(Bundle state) {
        super.onCreateContent(state);
    }

    @Override
    public void initData() {
        // A missing extra means the root list. Parent id -2 and id -1 make setupAdapter choose
        // mode 1 and make refreshNotes collect the top-level notes from NoteCache.
        parentNote = (Note) getExtra("002");
        if (parentNote == null) {
            parentNote = new Note();
            parentNote.setParentId(-2L);
            parentNote.setId(-1L);
            parentNote.setThemeType(ThemeManager.getSelectedTheme());
        }
    }

    @Override
    public void initView() {
        spaceLayout = findView(R.id.ly_first_space);
        recyclerView = (SwipeMenuRecyclerView) findView(R.id.rcv_first);
        emptyView = (TextView) findView(R.id.tv_first_noitem);
    }

    @Override
    public void initListener() {
    }


    @Override
    public void initWidget() {
        rootView.setBackgroundColor(Color.BLACK);
        // The three drawables must exist before the swipe menu creator builds menus and before
        // updateTheme tints them.
        deleteDrawable = getDrawable(R.mipmap.ic_delete);
        overallDrawable = getDrawable(R.mipmap.ic_overall);
        overDrawable = getDrawable(R.mipmap.ic_over);
        emptyView.setText(emptyTextIds[(int) (Math.random() * 10)]);
        listChangeReceiver = new ListChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter(
                "com.dalsavo.notelist.receiver.ListChangeReceiver");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(listChangeReceiver, intentFilter);


        SoundPlayer.load(context, R.raw.add, R.raw.delete, R.raw.over, R.raw.screenin, R.raw.addshow, R.raw.clicklist);

        // Without theme colors, the adapter is built only after they load, and the theme is
        // applied in that callback. Otherwise the adapter is built now, and onResume applies the
        // theme.
        if (ThemeManager.getThemeColors().size() == 0) {
            new ThemeColorTable().loadThemes(new ResultCallback<ArrayList<ThemeColor>>() {
                @Override
                public void onResult(int code, ArrayList<ThemeColor> data) {
                    ThemeManager.setThemeColors(data);
                    setupAdapter();
                    updateTheme();
                }
            });
        } else {
            setupAdapter();
        }
        KeyboardResizer.attach(this, R.id.ly_first_space);
        // Tracks the space layout's height to tell when the keyboard opens or closes. With an
        // initial height of 1800 that drops to 1000, the shrink dims the other rows. Growing back
        // to exactly 1800 clears focus and undims them. A partial change such as 1000 to 1200
        // matches neither branch.
        spaceLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    int previousHeight = -1;
                    int initialHeight = -1;

                    @Override
                    public void onGlobalLayout() {
                        if (recyclerTop == 0) {
                            int[] location = new int[2];
                            recyclerView.getLocationOnScreen(location);
                            recyclerTop = location[1];
                        }
                        if (previousHeight == -1) {
                            previousHeight = spaceLayout.getHeight();
                            initialHeight = spaceLayout.getHeight();
                        }
                        // Until the adapter and its entry field exist, it returns before
                        // previousHeight is updated, so the first later pass compares against the
                        // last stored height.
                        if (adapter == null || adapter.getEditText() == null) {
                            return;
                        }
                        if (previousHeight < spaceLayout.getHeight() && spaceLayout.getHeight() == initialHeight) {
                            adapter.getEditText().clearFocus();
                            adapter.setDimmed(false);
                            adapter.notifyDataSetChanged();

                        } else if (previousHeight > spaceLayout.getHeight() && spaceLayout.getHeight() < initialHeight) {
                            adapter.setDimmed(true);
                            adapter.notifyItemRangeChanged(1, adapter.getItems().size() - 1);
                            // Clears the flag that the reminders click sets before opening
                            // SelectTime.
                            adapter.setKeepOpen(false);

                        }
                        previousHeight = spaceLayout.getHeight();
                    }
                });

    }

    /**
     * Mode 1 is the default and covers the synthetic root (parent id -2) and a parent id of 0.
     * Parent id -1, a top-level note, gives mode 2, and any positive parent id gives mode 3.
     * onKeyDown and onEditorAction read the mode back from the adapter.
     */
    private void setupAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(300L);
        recyclerView.setItemAnimator(itemAnimator);
        log("test", "initlist");
        int mode = 1;

        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.sp_large_large));
        if (parentNote.getParentId() == -1) {
            mode = 2;
        }
        if (parentNote.getParentId() > 0) {
            mode = 3;
        }
        adapter = new NoteAdapter(context, mode, parentNote, recyclerView);
        adapter.setEditorActionListener(this);
        adapter.setItemClickListener(this);
        adapter.setItemLongClickListener(this);
        adapter.setSwipeMenuListener(this);
        recyclerView.setAdapter(adapter);
        // Called last, because refreshNotes fills the adapter's items.
        refreshNotes();

    }

    /**
     * A real parent keeps its child list as loaded. The synthetic root (id -1) rebuilds its
     * children from every cached note whose parent id is -1, clearing the list first so that
     * repeated calls do not add duplicates.
     */
    private void refreshNotes() {
        log("test", "refreshfirstNode:" + parentNote.getChildNotes().size());
        if (parentNote.getId() != -1) {
            reloadChildNotes();
            return;
        }
        parentNote.getChildNotes().clear();
        for (Note note : NoteCache.getNotes()) {
            if (note.getParentId() == -1) {
                parentNote.getChildNotes().add(note);
            }
        }
        reloadChildNotes();
    }

    @Override
    public void afterInit() {

    }

    /**
     * Tints the swipe menu icons and the empty text with the parent's text color. It then clears
     * the adapter's span cache before the full redraw so that rows are rebuilt with the new
     * colors. The adapter check covers a call made before the adapter exists.
     */
    private void updateTheme() {
        deleteDrawable.setTintList(ColorStateList.valueOf(ThemeManager.getTextNoBgColor(parentNote)));
        overallDrawable.setTintList(ColorStateList.valueOf(ThemeManager.getTextNoBgColor(parentNote)));
        overDrawable.setTintList(ColorStateList.valueOf(ThemeManager.getTextNoBgColor(parentNote)));
        containerView.setBackgroundColor(ThemeManager.getBackgroundColor(parentNote));
        emptyView.setTextColor(ThemeManager.getTextNoBgColor(parentNote));
        if (adapter != null) {
            adapter.clearSpanCache();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        log("test", "onResume:" + NoteCache.getNotes().size() + ":" + parentNote);
        if (NoteCache.getNotes().size() == 0) {
            // Starts AlertService when no notes are cached.
            AlertService.start(context);
        }
        // Rebuilds the rows only when the parent has children, which also means the adapter
        // already holds a list.
        if (parentNote != null && parentNote.getChildNotes().size() > 0) {
            reloadChildNotes();
        }
        if (ThemeManager.getThemeColors().size() > 0) {
            updateTheme();
        }
    }

    /**
     * Sorts the parent's children in place using Note's own ordering, then rebuilds the adapter
     * items as blank, children, blank. It needs the adapter, so it must run after setupAdapter.
     */
    private void reloadChildNotes() {
        adapter.getItems().clear();
        adapter.getItems().add(new Note());
        Collections.sort(parentNote.getChildNotes());
        for (Note note : parentNote.getChildNotes()) {
            adapter.getItems().add(note);
        }
        adapter.getItems().add(new Note());
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Two items means only the two blank frame rows, so there are no notes.
        if (adapter.getItems().size() == 2) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setAlpha(1f);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void requestEditFocus() {
        // Makes the entry field focusable before asking for focus. The focused check keeps a
        // second request from running.
        if (!adapter.getEditText().isFocused()) {
            adapter.getEditText().setFocusableInTouchMode(true);
            adapter.getEditText().setFocusable(true);
            adapter.getEditText().requestFocus();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        adapter.getEditText().clearFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listChangeReceiver != null) this.unregisterReceiver(listChangeReceiver);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 19901220 is the request code used for each SelectTime launch here. The "004" branch
        // edits the alert of an existing note, found by id among the parent's children. The "003"
        // branch sets the reminder for the note being typed.
        if (requestCode == 19901220 && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("004")) {
                long id = data.getLongExtra("004", 0);
                for (int i = 0; i < parentNote.getChildNotes().size(); i++) {
                    if (parentNote.getChildNotes().get(i).getId() == id) {
                        // getLongExtra defaults to 0, so a missing "003" sets the alert time to 0.
                        // A negative value leaves the time unchanged, yet the note is still saved
                        // and its alarm reset.
                        if (data.getLongExtra("003", 0) >= 0) {
                            parentNote.getChildNotes().get(i).setAlertTime(data.getLongExtra("003", 0));
                        }
                        new NoteDao().updateNote(parentNote.getChildNotes().get(i), null);
                        // Position i + 1 accounts for the blank row at position 0.
                        adapter.notifyItemChanged(i + 1);
                        // The old alarm is always cancelled, and a new one is scheduled only when
                        // the alert time is still in the future.
                        AlarmScheduler.cancelAlert(parentNote.getChildNotes().get(i));
                        if (parentNote.getChildNotes().get(i).getAlertTime() > System.currentTimeMillis())
                            AlarmScheduler.scheduleAlert(parentNote.getChildNotes().get(i));
                        break;
                    }
                }
            } else if (data.hasExtra("003")) {
                handler.sendEmptyMessageDelayed(msgCheckFocus, 500);
                // An alert time of -1, or one equal to the current value, leaves the adapter
                // unchanged.
                if (adapter.getAlertTime() != data.getLongExtra("003", 0) && data.getLongExtra("003", 0) != -1) {
                    adapter.setAlertTime(data.getLongExtra("003", 0));
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press only takes focus from the entry field. In mode 1 Back sends the
        // user to the home screen instead of closing the list. Other modes use the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (adapter.getEditText().isFocused()) {
                adapter.getEditText().clearFocus();
                return true;
            } else if (adapter.getMode() == 1) {
                Intent home = new Intent();
                home.addCategory(Intent.CATEGORY_HOME);
                home.setAction(Intent.ACTION_MAIN);
                startActivity(home);
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Next action adds a note. An empty or whitespace-only entry adds nothing, but
        // the field and the reminder label are still reset below.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (!TextUtils.isEmpty(getTrimmedText(adapter.getEditText()))) {
                String str = getTrimmedText(adapter.getEditText());

                // Capitalises only an ASCII lowercase first letter, so "buy milk" becomes "Buy
                // milk" while "über" stays as it is.
                char c = str.charAt(0);
                if (c >= 'a' && c <= 'z') {
                    c = Character.toUpperCase(c);
                }
                str = c + str.substring(1);
                final Note newNote = new Note();
                newNote.setStatus(Note.STATUS_NORMAL);
                newNote.setText(str);
                // The current time becomes the sort key, and the adapter's pending alert time
                // moves onto the note and is then reset to 0.
                newNote.setSort(System.currentTimeMillis());
                newNote.setParentId(parentNote.getId());
                newNote.setAlertTime(adapter.getAlertTime());
                newNote.setType(adapter.getMode());
                newNote.setThemeType(parentNote.getThemeType());
                adapter.setAlertTime(0L);
                new NoteDao().insertNote(newNote, new ResultCallback<Integer>() {
                    @Override
                    public void onResult(int code, Integer data) {
                        // After the insert callback, a 300 ms delay passes before the note is
                        // added to the cache, shown at position 1 just under the blank row and
                        // added to the parent's children. The rows are rebound 550 ms later.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SoundPlayer.play(R.raw.addshow);
                                NoteCache.addNote(newNote);
                                adapter.getItems().add(1, newNote);
                                adapter.notifyItemInserted(1);
                                handler.sendEmptyMessageDelayed(msgRedrawRows, 550);
                                parentNote.getChildNotes().add(newNote);
                                Collections.sort(parentNote.getChildNotes());
                                updateEmptyView();
                            }
                        }, 300);
                    }

                });
            }
            adapter.getEditText().setText("");
            adapter.getReminderView().setText(R.string.addreminders);
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(View v, final Note item, final int position) {
        log("test", "position:" + position);
        // Dispatches on the clicked view's id. The two entry-field ids focus the field, playing a
        // sound only if it was not already focused.
        if (v.getId() == R.id.ly_item_note_ed || v.getId() == R.id.ed_item_note) {
            log("test", "onItemChildClickListener:" + adapter.getEditText().isFocused());
            if (!adapter.getEditText().isFocused()) {
                SoundPlayer.play(R.raw.add);
                adapter.getEditText().setFocusableInTouchMode(true);
                adapter.getEditText().setFocusable(true);
                adapter.getEditText().requestFocus();
            }

        } else if (v.getId() == R.id.tv_item_note_reminders) {
            log("test", "tv_item_note_reminders:");
            adapter.setKeepOpen(true);
            // The theme type is put as extra "001" before SelectTime opens; this launch sets no
            // "004", so onActivityResult takes its "003" branch.
            putExtra("001", parentNote.getThemeType());
            Intent intent = new Intent(this, SelectTime.class);
            startActivityForResult(intent, 19901220);
            overridePendingTransition(R.anim.slide_in_fade,R.anim.slide_null);

        } else if ((adapter.getItemViewType(position) != 4 && v.getId() == R.id.tv_item_note)|| v.getId() == R.id.tv_item_note_time) {

            SoundPlayer.play(R.raw.clicklist);
            log("test", "onItemChildClickListener:" + position);
            // Only notes whose parent id is 0 or below open as a nested list. Children of a real
            // note (parent id above 0) do not open further.
            if (item.getParentId() <= 0) {
                putExtra("002", item);
                navigateTo(First.class);

            }


        } else if (adapter.getItemViewType(position) == 4 && v.getId() == R.id.tv_item_note) {
            SoundPlayer.play(R.raw.clicklist);
            putExtra("002", parentNote);
            navigateTo(Theme.class);
        }
    }

    @Override
    public void onSwipeMenuClick(final SwipeMenuLayout menuLayout, final int position, int direction) {
        // Direction 1 toggles completion. A note set back to normal gets the current time as its
        // sort key. Any other direction deletes the note.
        if (direction == 1) {
            menuLayout.closeMenu();
            Note note = adapter.getItems().get(position);
            if (note.getStatus() == Note.STATUS_NORMAL) {
                note.setStatus(Note.STATUS_COMPLETE);
            } else {
                note.setSort(System.currentTimeMillis());
                note.setStatus(Note.STATUS_NORMAL);
            }
            note.changeAlert();
            note.updateDb();
            adapter.notifyItemChanged(position);
            SoundPlayer.play(R.raw.over);
            // The 500 ms full refresh runs after the row's own change has been shown.
            handler.sendEmptyMessageDelayed(msgRefresh, 500);
        } else {
            // Removes the note from the adapter, the parent's children and the cache, then marks
            // it deleted and saves it, so undo has to restore all of these.
            final Note note = adapter.getItems().remove(position);
            parentNote.getChildNotes().remove(note);
            swipedPosition = position;
            note.removeFromCache();
            note.setStatus(Note.STATUS_DELETE);
            adapter.notifyItemRemoved(swipedPosition);
            // The menu is closed 300 ms later so that the removal animation starts first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    menuLayout.smoothCloseMenu(0);
                }
            }, 300);
            handler.sendEmptyMessageDelayed(msgRefresh, 500);
            note.changeAlert();
            note.updateDb();
            updateEmptyView();
            SoundPlayer.play(R.raw.delete);
            Snackbar.make(rootView, R.string.deletethenote,
                    Snackbar.LENGTH_LONG)
                    .setAction(R.string.undo, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SoundPlayer.play(R.raw.addshow);
                            // Drops a pending row redraw before the note is reinserted.
                            handler.removeMessages(msgRedrawRows);
                            note.setStatus(Note.STATUS_NORMAL);
                            note.addToCache();
                            parentNote.getChildNotes().add(note);
                            Collections.sort(parentNote.getChildNotes());
                            // If the list has shrunk since the delete, the note is appended
                            // instead of being inserted at the old position.
                            if (swipedPosition >= adapter.getItems().size()) {
                                adapter.getItems().add(note);
                            } else adapter.getItems().add(swipedPosition, note);
                            adapter.notifyItemInserted(swipedPosition);
                            note.changeAlert();
                            note.updateDb();
                            handler.sendEmptyMessageDelayed(msgRefresh, 500);
                            updateEmptyView();
                        }
                    })
                    .show();

        }
    }

    /**
     * While the entry field has focus, a touch that starts above the field or below the reminder
     * view clears focus, hides the keyboard and is consumed, so the list does not receive that
     * tap.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (adapter != null && adapter.getEditText() != null && adapter.getEditText().isFocused()) {
                if (ev.getY() < adapter.getEditText().getY() + recyclerTop || ev.getY() > adapter.getReminderView().getY() + adapter.getReminderView().getHeight() + recyclerTop) {
                    adapter.getEditText().clearFocus();
                    hideKeyboard();
                    return true;
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onItemLongClick(View v, Note item, int position) {
        log("test", "onItemChildLongClickListener:" + position);
        // Completed notes ignore long presses.
        if (item.getStatus() == Note.STATUS_COMPLETE) return false;
        if (v.getId() == R.id.tv_item_note_time) {
            putExtra("001", parentNote.getThemeType());
            // The "004" id sends onActivityResult into its branch that updates an existing note's
            // alert.
            putExtra("004", item.getId());
            Intent intent = new Intent(this, SelectTime.class);
            startActivityForResult(intent, 19901220);
            overridePendingTransition(R.anim.slide_in_fade,R.anim.slide_null);
            return true;
        } else if (v.getId() == R.id.tv_item_note) {
            putExtra("001", parentNote.getThemeType());
            putExtra("002", item);
            openPage(Edit.class);
            overridePendingTransition(R.anim.slide_in_fade,R.anim.slide_null);
            return true;

        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action must match the IntentFilter string registered in initWidget. Before the
        // adapter exists there is nothing to refresh: setupAdapter loads the notes itself.
        if (adapter != null && intent.getAction().equals("com.dalsavo.notelist.receiver.ListChangeReceiver")) {
            refreshNotes();
        }
    }
}
