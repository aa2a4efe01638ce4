package com.velrodex.easy.wowo.uis.widgets;

/**
 * 录音按钮的回调。聊天界面自己用 MediaRecorder 在普通 Button 上录音（ChatlistActivity.recorder_Media），
 * 这里只放录音结束时交给发送方的监听接口。
 */
public class AudioRecordButton {

    public interface AudioFinishRecorderListener {
        /**
         * @param seconds  录音时长（秒）
         * @param filePath 录音文件路径
         */
        void onFinished(float seconds, String filePath);
    }
}
