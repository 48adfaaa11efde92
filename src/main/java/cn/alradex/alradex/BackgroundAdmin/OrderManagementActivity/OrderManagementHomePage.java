/*
 * Declares an activity with no members; all behaviour comes from AsyncTaskActivity.
 */
package cn.alradex.alradex.BackgroundAdmin.OrderManagementActivity;

import cn.alradex.alradex.base.widget.AsyncTaskActivity;

public class OrderManagementHomePage extends AsyncTaskActivity{
}
