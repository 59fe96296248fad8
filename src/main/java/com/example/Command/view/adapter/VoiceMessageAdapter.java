/*
 * Backs a chat-style ListView of MultimediaRecords, putting the other party's messages on the left
 * and the user's on the right, with one MediaPlayer playing voice clips. Records whose info type
 * is "0" are voice clips. Binding one checks for its file under the app's external files "/rec/"
 * folder, downloads it if it is absent, and then fills in its duration. Tapping a clip goes
 * through playRecord, which shares the playing state in playingRecord, playingView and
 * animationDrawable with stopPlaying and getView. release must be called last, since a released
 * MediaPlayer can't be reused.
 */
package com.example.Command.view.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrolix.dynamicload.entity.UserInfo;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.DataCallback.DataCallbackAdapter;
import com.calrolix.timepicker.common.DateUtils2;
import com.example.Command.R;
import com.example.Command.query.RecordQueryBuilder;
import com.example.Command.entity.MultimediaRecord;
import com.example.Command.network.FileDownloader;
import com.example.Command.util.AppInfoHelper;
import com.galdeno.dao.factory.DaoFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class VoiceMessageAdapter extends BaseAdapter {
    private static final String TAG = "a";
    /**
     * Set only after playback starts; stopPlaying and refreshPlayingState match records against it
     * by id.
     */
    MultimediaRecord playingRecord;
    View playingView;
    /**
     * Holds the frame animation last started by startAnimation, which stopPlaying stops.
     */
    private AnimationDrawable animationDrawable;
    private Context context;
    private List<MultimediaRecord> records;
    private LayoutInflater inflater;
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Stays null when there is no UserInfo or its ip is empty, since the constructor returns
     * before this is set.
     */
    private RecordQueryBuilder recordQueryBuilder;


    public VoiceMessageAdapter(Context context) {

        this.context = context;
        this.records = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        UserInfo userInfo = AppInfoHelper.getInstance().getUserInfo();
        if (userInfo != null) {
            if (TextUtils.isEmpty(userInfo.ip)) {
                return;
            }
            String userId = userInfo.userId;
            String ip = userInfo.ip;
            // The DAO is requested with userId and macid joined as its key, the table ChatPresenter fills.
            recordQueryBuilder = DaoFactory.getInstance(context).getDao(RecordQueryBuilder.class, MultimediaRecord.class, userId + userInfo.macid);

        }
    }

    private void startAnimation(View view) {
        view.setBackgroundResource(R.drawable.playing_rec_voice);
        animationDrawable = (AnimationDrawable) view.getBackground();
        // Stopping first makes start() run the animation again from its first frame on a recycled
        // background.
        animationDrawable.stop();
        animationDrawable.start();
    }

    /**
     * Acts as a toggle: tapping the clip that is playing stops it, while tapping another stops the
     * current one and starts the new one.
     */
    private void playRecord(final MultimediaRecord record, final View view) {
        String name = record.getContent();
        String path = "";
        try {
            path = getVoicePath(context.getApplicationContext(), "/rec/" + name);
            File file = new File(path);
            // When the clip is not on disk, the download starts and playback waits; the user taps
            // again once the file exists.
            if (!file.exists()) {
                downloadIfNeeded(record);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A playing player implies an earlier start got through to the end of this method, so
            // stopPlaying finds its three fields set.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                stopPlaying();
                if (playingRecord != null&&playingRecord.getId().equals(record.getId())) {
                    return;
                }
            }

            // reset() returns the player to its idle state so setDataSource is accepted after a
            // previous clip.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            // Prepares synchronously on the calling thread before start().
            mediaPlayer.prepare();
            mediaPlayer.start();
            record.setPlaying(true);

            startAnimation(view);

            // The player stops by itself at the end of the clip, and this resets the bubble and
            // the playing flag.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                }
            });
            playingRecord = record;
            playingView = view;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void updateTimeLen(final MultimediaRecord record, String path) {
        // The duration is written to the clone, and the clone goes with the original record to the
        // DAO update.
        MultimediaRecord clone = (MultimediaRecord) record.clone();
        if (clone != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String extractMetadata;
            try {
                // The finally block releases the retriever even when setDataSource throws, and
                // that exception still propagates.
                retriever.setDataSource(path);
                extractMetadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(extractMetadata)) {
                // The duration comes in milliseconds and is rounded up to whole seconds, so 2300
                // ms gives 2.3, then 3, shown as 3''.
                double v = Double.parseDouble(extractMetadata) / 1000;
                int round = (int) Math.ceil(v);
                final String seconds = round + "";

                clone.setTimeLen(seconds + "''");
                recordQueryBuilder.update(clone, record);

                record.setTimeLen(seconds + "''");
                // The view update is posted to the main thread because this can run from a
                // download callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        TextView object = (TextView) record.getObject();
                        record.setTimeLen(seconds + "''");
                        // Rows are recycled, so the text is set only if this TextView's tag still
                        // points at this record.
                        if (object != null && object.getTag() == record)
                            object.setText(seconds + "''");
                    }
                });
            }
        }
    }

    /**
     * Must run only after playRecord has started a clip, since it uses all three playing fields
     * without null checks.
     */
    private void stopPlaying() {
        animationDrawable.stop();
        playingRecord.setPlaying(false);
        playingView.setBackgroundResource(R.drawable.chatfrom_bg3);
    }

    public String getVoicePath(Context context, String path) {
        // getExternalFilesDir(null) gives the app's own external folder; path is appended after a
        // separator.
        return context.getExternalFilesDir(null).getAbsolutePath() + File.separator + path;
    }

    /**
     * Marks only the record whose id matches playingRecord. getView also requires
     * mediaPlayer.isPlaying(), so a flag left true after playback ends starts no animation.
     */
    public void refreshPlayingState() {
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                MultimediaRecord multimediaRecord = records.get(i);
                if (playingRecord!=null&&playingRecord.getId().equals(multimediaRecord.getId())) {
                    records.get(i).setPlaying(true);
                } else {
                    records.get(i).setPlaying(false);
                }
            }
        }
    }

    /**
     * Appends without sorting, unlike setRecords and appendRecords.
     */
    public void addRecord(MultimediaRecord record) {
        records.add(record);
        notifyDataSetChanged();
    }

    public void setRecords(List<MultimediaRecord> records) {
        this.records.clear();
        this.records.addAll(records);
        // Sorted by MultimediaRecord's own compareTo, so getLastAddtime reads the last record in
        // that order.
        Collections.sort(this.records);
        notifyDataSetChanged();
    }

    /**
     * Stops the player if it is playing, then releases it.
     */
    public void release(){
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }

    public void downloadIfNeeded(final MultimediaRecord record) {
        String name = record.getContent();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(record.getAddtime());

        // Shifts the local time to UTC. At UTC+8 with no daylight time the offset is 28,800,000
        // ms, so eight hours are taken off.
        int offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        calendar.add(Calendar.MILLISECOND, -offset);

        // Formats in the default time zone, so after the shift the string shows the UTC wall-clock
        // time.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        System.out.println("UTC:" + new Date(calendar.getTimeInMillis()));
        final String date = simpleDate.format(new Date(calendar.getTimeInMillis()));

        // An empty file name means nothing to fetch. An existing file only needs its duration
        // filled in when it is missing.
        if (!TextUtils.isEmpty(name)) {
            try {
                String path = getVoicePath(context.getApplicationContext(), "/rec/" + name);
                File file = new File(path);
                // A missing file falls through to the download below; an exception while checking
                // does the same.
                if (!file.exists()) {

                } else {
                    if (TextUtils.isEmpty(record.getTimeLen())) {
                        updateTimeLen(record, path);
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return;
        }

        String time_encoded = "";

        try {
            // Encodes the space as '+' and each ':' as %3A, so "2020-01-02 03:04:05" becomes
            // 2020-01-02+03%3A04%3A05.
            time_encoded = URLEncoder.encode(date, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(time_encoded)) return;

        String url = "/GetDateServices.asmx/GetDate?method=DownVoice&FileName=" + name + "&Addtime=" + time_encoded;
        // The download is saved under "/rec/" with the clip's own name, the path playRecord
        // checks. On success the data is the saved file's path, which is cast to String.
        new FileDownloader(context.getApplicationContext(), url, true, "/rec/", name,
                new DataCallbackAdapter() {
                    @Override
                    public void onError(NetworkReasonEnums reason, String message) {

                    }

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        updateTimeLen(record, (String) data);
                    }

                    @Override
                    public void onList(List list) {

                    }
                });
    }

    public void appendRecords(List<MultimediaRecord> data) {
        this.records.addAll(data);
        Collections.sort(this.records);
        notifyDataSetChanged();
    }

    public long getLastAddtime() {
        // Returns 0 when there are no records.
        if (records != null && getCount() > 0) {
            return records.get(getCount() - 1).getAddtime();
        }
        return 0;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the user's message and 0 is the other party's. With two view types, a recycled
        // row always has the matching left or right layout.
        return records.get(position).isUser() ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MultimediaRecord record = records.get(position);

        boolean isLeft;
        //判断用户
        isLeft = !record.isUser();
        ViewHolder viewHolder;
        if (convertView == null) {
            if (isLeft) {
                convertView = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
            } else {
                convertView = inflater.inflate(R.layout.chatting_item_msg_text_right, null);
            }
            viewHolder = new ViewHolder();
            viewHolder.sendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.isLeft = isLeft;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Links the record and its TextView both ways so updateTimeLen can check the view still
        // shows this record.
        record.setObject(viewHolder.content);
        viewHolder.content.setTag(record);

        // Runs on every bind of a voice row; when the file already exists it only fills in a
        // missing duration.
        if (record.getInfoType().equals("0")) {
            downloadIfNeeded(record);
        }

        viewHolder.sendTime.setText(DateUtils2.getInstance().formatMillis(record.getAddtime(), "yyyy-MM-dd HH:mm:ss"));

        if (isLeft) {
            // Restarts the animation on the newly bound view, which also makes it the drawable
            // stopPlaying will stop.
            if (record.isPlaying() && mediaPlayer.isPlaying()) {
                startAnimation(viewHolder.content);
            } else {
                viewHolder.content.setBackgroundResource(R.drawable.chatfrom_bg3);
            }
        } else {
            viewHolder.content.setBackgroundResource(R.drawable.chatto_bg);
        }

        if (record.getInfoType().equals("0")) {
            viewHolder.content.setText(record.getTimeLen());
        } else {
            try {
                // Treats the content as a string resource name. getIdentifier returns 0 when no
                // resource matches, and then the raw content is shown.
                int res = context.getResources().getIdentifier(record.getContent(), "string", context.getPackageName());
                if (res == 0) {
                    viewHolder.content.setText(record.getContent());
                } else
                    viewHolder.content.setText(context.getString(res));
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.content.setText(record.getContent());
            }
            viewHolder.time.setText("");
        }

        // Set on every bind so the click acts on the record now shown in this recycled view. Taps
        // on non-voice rows do nothing.
        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (record.getInfoType().equals("0")) {
                    VoiceMessageAdapter.this.playRecord(record, v);
                    refreshPlayingState();

                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        public boolean isLeft = true;
        public TextView sendTime;
        public TextView userName;
        public TextView content;
        public TextView time;
    }


}
