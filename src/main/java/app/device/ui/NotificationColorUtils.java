/*
 * Finds the default text colour the system uses for notification titles, and decides whether that
 * colour stands out against black. It does this by building an empty notification and inspecting
 * the views of its standard content layout. The colour is kept in the static cachedColor, and
 * getNotificationTextColor runs the lookup only while that field still holds NO_COLOR.
 * AppCompatActivity contexts inflate the layout by id; other contexts apply the RemoteViews and
 * fall back to inflation on error. When no view has the title id, the text matching a marker
 * string or the largest text is used, with visitAll walking the view tree.
 */
package app.device.ui;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class NotificationColorUtils {

    // 颜色缓存
    public static int cachedColor = -1;
    // 无颜色标记
    public static final int NO_COLOR = -1;
    // 通知标题标记
    public static final String TITLE_MARKER = "notification_title";
    // 颜色相似度阈值
    public static final double COLOR_DISTANCE_THRESHOLD = 180.0;

    // 设置缓存颜色并返回
    public static int setCachedColor(int color) {
        // Returns the colour so that a caller can cache and use it in one step; the marker visitor
        // uses it to store the title colour it finds.
        cachedColor = color;
        return color;
    }

    // 查找文本大小最大的TextView
    public static int findLargestTextIndex(List<TextView> textViews) {
        // Starts below any real text size, so the first view always wins at first. A later view
        // replaces it only when strictly larger, so ties keep the earliest. An empty list returns
        // Integer.MIN_VALUE, which getColorFromLargestText checks.
        float largestSize = Integer.MIN_VALUE;
        int largestIndex = Integer.MIN_VALUE;
        int index = 0;

        for (TextView textView : textViews) {
            if (largestSize < textView.getTextSize()) {
                largestSize = textView.getTextSize();
                largestIndex = index;
            }
            index++;
        }
        return largestIndex;
    }

    // 收集布局中所有TextView
    public static List<TextView> collectTextViews(View rootView) {
        // Collects views in pre-order tree order through visitAll, which decides which view wins a
        // tie in findLargestTextIndex.
        final List<TextView> textViews = new ArrayList<>();

        visitAll(rootView, new ViewVisitor() {
            @Override
            public void visit(View view) {
                if (view instanceof TextView) {
                    textViews.add((TextView) view);
                }
            }
        });

        return textViews;
    }

    // 获取通知文本默认颜色
    public static int getNotificationTextColor(Context context) {
        // Any exception leaves the cache unchanged, so the method then returns NO_COLOR or an
        // earlier value.
        try {
            if (cachedColor == NO_COLOR) {
                if (context instanceof AppCompatActivity) {
                    cachedColor = getColorFromSystemLayout(context);
                } else {
                    cachedColor = getColorFromNotificationView(context);
                }
            }
        } catch (Exception e) {
            // 忽略异常
        }

        return cachedColor;
    }

    // 从系统布局获取默认文本颜色
    public static int getColorFromSystemLayout(Context context) {
        int textColor;

        try {
            // An empty notification is built only to get the layout id of the system's standard
            // content view.
            Notification notification = new Notification.Builder(context).build();
            int layoutId = notification.contentView.getLayoutId();
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
            TextView title = viewGroup.findViewById(android.R.id.title);

            // With no view carrying the title id, the largest text in the layout is taken as the
            // title.
            if (title == null) {
                textColor = getColorFromLargestText(viewGroup);
            } else {
                textColor = title.getCurrentTextColor();
            }

        } catch (Exception e) {
            textColor = NO_COLOR;
        }

        return textColor;
    }

    // 从通知视图获取默认文本颜色
    public static int getColorFromNotificationView(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        // The marker title lets the title view be found by its text when it lacks the standard id.
        builder.setContentTitle(TITLE_MARKER);
        Notification notification = builder.build();

        try {
            ViewGroup container = (ViewGroup) notification.contentView.apply(context, new FrameLayout(context));
            TextView title = container.findViewById(android.R.id.title);

            if (title == null) {
                visitAll(container, new ViewVisitor() {
                    @Override
                    public void visit(View view) {
                        if (view instanceof TextView) {
                            TextView textView = (TextView) view;
                            if (TITLE_MARKER.equals(textView.getText().toString())) {
                                // 找到标题，缓存颜色
                                setCachedColor(textView.getCurrentTextColor());
                            }
                        }
                    }
                });

                // If no view carried the marker text, this returns whatever cachedColor already
                // held, which is NO_COLOR on a first lookup.
                return cachedColor;
            } else {
                return title.getCurrentTextColor();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception while applying the views or searching them.
        return getColorFromSystemLayout(context);
    }

    // 根据TextView文本大小获取颜色
    public static int getColorFromLargestText(View rootView) {
        if (rootView == null) {
            return NO_COLOR;
        }

        List<TextView> textViews = collectTextViews(rootView);
        int largestIndex = findLargestTextIndex(textViews);

        if (largestIndex != Integer.MIN_VALUE) {
            return textViews.get(largestIndex).getCurrentTextColor();
        } else {
            return NO_COLOR;
        }
    }

    /**
     * 判断两个颜色是否相似
     * 如果两个颜色相似, 则返回true
     * 相似度由COLOR_DISTANCE_THRESHOLD规定, 比较的是两个颜色RGB分量的欧氏距离
     *
     * @param color1 颜色1
     * @param color2 颜色2
     * @return true=是
     */
    public static boolean isColorSimilar(int color1, int color2) {
        // Forcing alpha to 255 on both colours makes only the RGB parts count.
        color1 |= 0xFF000000;
        color2 |= 0xFF000000;

        int red1 = Color.red(color1);
        int green1 = Color.green(color1);
        int blue1 = Color.blue(color1);

        int red2 = Color.red(color2);
        int green2 = Color.green(color2);
        int blue2 = Color.blue(color2);

        int diffRed = red1 - red2;
        int diffGreen = green1 - green2;
        int diffBlue = blue1 - blue2;

        // 计算欧氏距离
        // 既然四元素中的a相同, 因此这里不需要计算a的欧氏距离
        double distance = Math.sqrt(diffRed * diffRed + diffGreen * diffGreen + diffBlue * diffBlue);

        // Black against 0x555555 gives sqrt(3*85*85) ≈ 147, below 180, so the colours are similar;
        // black against 0x808080 gives ≈ 222, so they are not. The largest possible distance is
        // about 442.
        return distance < COLOR_DISTANCE_THRESHOLD;
    }

    /**
     * 判断通知文字是否可以在暗背景下显示
     *
     * @param context 上下文
     * @return true=可以
     */
    public static boolean isReadableOnDark(Context context) {
        // When no colour was found, NO_COLOR (-1) is opaque white as an int, far from black, so
        // the result is true.
        int darkColor = 0xFF000000;
        return !isColorSimilar(darkColor, getNotificationTextColor(context));
    }

    // 遍历视图树中的所有视图
    public static void visitAll(View view, ViewVisitor visitor) {
        // Visits each view before its children, depth first.
        if (view == null || visitor == null) {
            return;
        }

        // 访问当前视图
        visitor.visit(view);

        // 递归访问子视图
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int i = 0; i < group.getChildCount(); i++) {
                visitAll(group.getChildAt(i), visitor);
            }
        }
    }

    // 视图访问者接口
    public interface ViewVisitor {
        void visit(View view);
    }
}
