/*
 * Tracks whether each of six new-player tasks is done, in a lazily created singleton. init loads
 * the flags from the SharedPreferences file NEW_PLAYER_TASK, and markTaskDone writes them back.
 * init must run first, because both other methods use taskStatuses and markTaskDone also needs the
 * saved activity. isTaskAvailable adds per-task unlock rules on top of the stored flags.
 */
package com.teltetro.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.teltetro.utils.GameDataCache;

import java.util.ArrayList;
import java.util.List;

public class NewPlayerTaskManager {


    public static int TASK_2 = 2;
    public static int TASK_3 = 3;
    public static int TASK_4 = 4;
    public static int TASK_5 = 5;
    public static int TASK_6 = 6;

     /**
      * Index id-1 holds task id's flag: 1 means done, and 0 is the default.
      */
     public List<Integer> taskStatuses;

    public static NewPlayerTaskManager instance;

    public static NewPlayerTaskManager getInstance() {
        if (instance == null) {
            instance = new NewPlayerTaskManager();
        }
        return instance;
    }
     public AppCompatActivity activity;
     public int taskCount = 6;

    public static String TAG = "NewPlayerTaskCtrl";


    public boolean isTaskAvailable(int id) {

        boolean taskActive;
        // A task marked done is never available; ids outside 1 to 6 throw from get.
        if (taskStatuses.get(id - 1) == 1) {
            taskActive = false;
        } else if (id == TASK_2) {
            if (GameDataCache.getInstance().vipFlag) {

                taskActive = true;
            } else {
                taskActive = false;
            }

        } else if (id == NewPlayerTaskManager.TASK_4) {

            // Task 3 falls into the default branch, so it stops being available only once done;
            // task 4 opens at that point.
            if (isTaskAvailable(TASK_3)) {

                taskActive = false;
            } else {

                taskActive = true;
            }

        } else if (id == TASK_5) {


            // Index id-2 is the previous task's flag, so task 5 opens once task 4 is done and task
            // 6 once task 5 is done.
            if (taskStatuses.get(id - 2) == 1) {

                taskActive = true;
            } else {

                taskActive = false;
            }

        } else if (id == NewPlayerTaskManager.TASK_6) {
            Log.w(NewPlayerTaskManager.TAG, "getTaskStatus: " + id + ",taskStatus=" + taskStatuses.get(id - 2));
            if (taskStatuses.get(id - 2) == 1) {//根据前一个任务判断
                taskActive = true;
            } else {
                taskActive = false;
            }

        } else {

            // Tasks 1 and 3 are available whenever they are not done.
            taskActive = true;
        }
        return taskActive;
    }

    public void init(AppCompatActivity a) {
        activity = a;
        SharedPreferences sharedPreferences = a.getSharedPreferences("NEW_PLAYER_TASK", Context.MODE_PRIVATE);
        taskStatuses = new ArrayList<>();
        for (int i = 0; i < taskCount; i++) {
            int v = sharedPreferences.getInt("newPlayerTask" + (i + 1), 0);
            taskStatuses.add(v);
        }
    }

    public void markTaskDone(int taskId) {
        taskStatuses.set(taskId - 1, 1);
        SharedPreferences.Editor editor = activity.getSharedPreferences("NEW_PLAYER_TASK", Context.MODE_PRIVATE).edit();
        editor.putInt("newPlayerTask" + taskId, 1);
        // commit writes synchronously and blocks until the flag is stored.
        editor.commit();
    }

}
