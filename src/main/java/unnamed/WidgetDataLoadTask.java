/*
 * Loads one of the newest articles for the home-screen widgets off the main thread and hands the
 * result to the widget service's handler. The background step moves the shared
 * UpdateWidgetService.currentPosition by the intent's OFFSET extra and wraps it into the loaded
 * range. It then reads that row's title, id and a large image URL into a Bundle. onPostExecute
 * sends the Bundle with the start id in arg1 and then calls onTaskFinished.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.obmevex.wiiudaily.provider.ObmevexContract;
import com.obmevex.wiiudaily.service.UpdateWidgetService;
import com.obmevex.wiiudaily.util.ImageValidator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public final class WidgetDataLoadTask extends AsyncTask {

    @Override
    protected final Object doInBackground(Object params[])
    {
        return loadWidgetData();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Bundle bundle = (Bundle)result;
        super.onPostExecute(bundle);
        Message message = UpdateWidgetService.getServiceHandler(service).obtainMessage();
        message.arg1 = startId;
        message.setData(bundle);
        UpdateWidgetService.getServiceHandler(service).sendMessage(message);
        UpdateWidgetService.onTaskFinished(service);
    }

    public WidgetDataLoadTask(UpdateWidgetService service, Intent intent, int startId, int position)
    {
        this.service = service;
        this.intent = intent;
        this.startId = startId;
        this.position = position;
    }

    private Bundle loadWidgetData()
    {
        int widgetIds[] = intent.getIntArrayExtra("appWidgetIds");
        // currentPosition is static, so offsets add up across tasks; OFFSET defaults to 0, which
        // keeps the current item.
        UpdateWidgetService.currentPosition = intent.getIntExtra("OFFSET", 0) + UpdateWidgetService.currentPosition;
        String projection[] = {"article_post_title", "article_post_content", "article_id"};
        Cursor cursor = null;
        String title = null;
        String postId = null;
        String imageUrl = null;
        try
        {
            // Positions index this result, so with ten rows they run from 0 to 9.
            cursor = service.getApplicationContext().getContentResolver().query(ObmevexContract.Article.CONTENT_URI, projection, null, null, "article_post_date_gmt DESC LIMIT 10");
            if(cursor != null && cursor.getCount() > 0)
            {
                // Exactly -1 wraps to the last row: at 0 with OFFSET -1 and ten rows it becomes 9.
                // Any other value out of range, such as 10 after stepping past 9, resets to 0.
                if(UpdateWidgetService.currentPosition == -1)
                    UpdateWidgetService.currentPosition = cursor.getCount() - 1;
                // Wrap around when the offset leaves the loaded range
                if(UpdateWidgetService.currentPosition > cursor.getCount() - 1 || UpdateWidgetService.currentPosition < 0)
                    UpdateWidgetService.currentPosition = 0;
                cursor.moveToPosition(UpdateWidgetService.currentPosition);
                title = cursor.getString(cursor.getColumnIndex("article_post_title"));
                postId = cursor.getString(cursor.getColumnIndex("article_id"));
                Document document = Jsoup.parseBodyFragment(cursor.getString(cursor.getColumnIndex("article_post_content")));
                imageUrl = ImageValidator.GetLargeImage(service.getApplicationContext(), document);
            }
        }
        catch(Exception exception)
        {
            Log.d(UpdateWidgetService.getLogTag(), exception.getMessage());
            // After a failure no image is loaded, though a title read before the error stays in
            // the bundle.
            imageUrl = null;
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        // The Bundle is built even when no row was read, with null title, image and id, so a
        // message is still sent.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("post_id", postId);
        bundle.putIntArray("appWidgetIds", widgetIds);
        bundle.putInt("position", UpdateWidgetService.currentPosition);
        return bundle;
    }

    final UpdateWidgetService service;
    Intent intent;
    int startId;
    int position;
}
