/*
 * Binds the playback page layout: a ConstraintLayout root with thirty-one directly typed views and
 * two included sub-layouts wrapped by their own binding classes. bind makes thirty-three lookups
 * in one fixed order, each nested inside the previous success. It builds the holder only when the
 * last one succeeds, and otherwise throws a NullPointerException naming the id it stopped at. The
 * inflate overloads build the view tree from the layout resource and feed it to bind, and getRoot
 * and getRootLayout return the same root.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.RelativeProgressBinding;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.list.TPRecycleViewLoadMore;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.view.sectionaxisbar.SectionAxisAmplifyBar;
import com.jaltatia.uifoundation.view.sectionaxisbar.SectionAxisBar;

public final class PlaybackPageBinding implements ViewBinding {
   public final LinearLayout actionLayout;
   public final SectionAxisAmplifyBar amplifyBar;
   public final ConstraintLayout bottomLayout;
   public final TextView countText;
   public final ConstraintLayout contentContainer;
   public final LinearLayout contentLayout;
   public final TextView dateText;
   /**
    * Typed only as View, so any view class carrying the playback_divider id satisfies bind, and
    * callers get no widget-specific methods from it.
    */
   public final View divider;
   public final DrawerLayout drawerLayout;
   public final TextView emptyText;
   public final FrameLayout frameContainer;
   /**
    * Holds the binding that bind creates from the view found under included_panel, so that
    * included layout is reached through this object rather than through a view field.
    */
   public final RelativeProgressBinding includedPanel;
   /**
    * Built the same way from the view under included_header; its class lives in this package,
    * while the includedPanel class is imported.
    */
   public final LinearLayoutFourTextBinding includedHeader;
   public final LinearLayout leftPanel;
   public final ImageView leftIcon;
   public final TextView loadingText;
   /**
    * A separate list from recyclerView; bind requires both to be present.
    */
   public final TPRecycleViewLoadMore loadMoreList;
   public final RelativeLayout mainLayout;
   /**
    * Also a plain View: bind requires it to exist but makes no assumption about its class.
    */
   public final View overlay;
   public final ImageView playIcon;
   public final TextView nameText;
   public final TextView timeText;
   public final RelativeLayout toolbarLayout;
   public final TextView hintText;
   public final TextView titleText;
   public final SectionAxisBar sectionBar;
   public final LinearLayout rightPanel;
   public final RecyclerView recyclerView;
   public final ImageView rightIcon;
   public final TitleBar titleBar;
   public final ImageView shareIcon;
   public final LinearLayout filterLayout;
   public final TextView sizeText;
   /**
    * The outermost view passed to bind, cast to ConstraintLayout; every view field above is found
    * among its descendants.
    */
   public final ConstraintLayout root;

   /**
    * Argument order follows bind's lookup sequence, not the field declarations. With nine
    * TextView, five LinearLayout and four ImageView parameters, a swap still compiles and silently
    * wires the wrong view, so any new view must be added at the same position here and in the call
    * in bind.
    */
   public PlaybackPageBinding(ConstraintLayout root, RelativeProgressBinding includedPanel, TextView titleText, ImageView leftIcon, ImageView rightIcon, SectionAxisAmplifyBar amplifyBar, TextView hintText, SectionAxisBar sectionBar, LinearLayout contentLayout, TextView emptyText, RelativeLayout toolbarLayout, View divider, ConstraintLayout bottomLayout, LinearLayoutFourTextBinding includedHeader, View overlay, LinearLayout actionLayout, TextView countText, ConstraintLayout contentContainer, FrameLayout frameContainer, RelativeLayout mainLayout, DrawerLayout drawerLayout, LinearLayout leftPanel, LinearLayout rightPanel, TextView timeText, LinearLayout filterLayout, TextView dateText, RecyclerView recyclerView, TextView loadingText, TPRecycleViewLoadMore loadMoreList, TitleBar titleBar, ImageView shareIcon, TextView nameText, TextView sizeText, ImageView playIcon) {
      this.root = root;
      this.includedPanel = includedPanel;
      this.titleText = titleText;
      this.leftIcon = leftIcon;
      this.rightIcon = rightIcon;
      this.amplifyBar = amplifyBar;
      this.hintText = hintText;
      this.sectionBar = sectionBar;
      this.contentLayout = contentLayout;
      this.emptyText = emptyText;
      this.toolbarLayout = toolbarLayout;
      this.divider = divider;
      this.bottomLayout = bottomLayout;
      this.includedHeader = includedHeader;
      this.overlay = overlay;
      this.actionLayout = actionLayout;
      this.countText = countText;
      this.contentContainer = contentContainer;
      this.frameContainer = frameContainer;
      this.mainLayout = mainLayout;
      this.drawerLayout = drawerLayout;
      this.leftPanel = leftPanel;
      this.rightPanel = rightPanel;
      this.timeText = timeText;
      this.filterLayout = filterLayout;
      this.dateText = dateText;
      this.recyclerView = recyclerView;
      this.loadingText = loadingText;
      this.loadMoreList = loadMoreList;
      this.titleBar = titleBar;
      this.shareIcon = shareIcon;
      this.nameText = nameText;
      this.sizeText = sizeText;
      this.playIcon = playIcon;
   }

   /**
    * Requires rootView to be the inflated playback page root. The first null aborts the remaining
    * lookups, so later views are never searched once one is missing.
    */
   public static PlaybackPageBinding bind(View rootView) {
      MethodTrace.enter(69779);
      // id is reassigned before every lookup and read by the error message after the nesting
      // unwinds; a lookup added without this assignment would report the previous view's name.
      int id = IdRes.included_panel;
      // Fetched uncast, because the included panel is wrapped by a binding object below rather
      // than stored as a widget.
      View panelView = ViewBindings.findChildViewById(rootView, id);
      if(panelView != null) {
         // included layouts are bound through their own binding classes
         RelativeProgressBinding includedPanel = RelativeProgressBinding.bind(panelView);
         id = IdRes.playback_title;
         TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, id);
         if(titleText != null) {
            id = IdRes.playback_left_icon;
            ImageView leftIcon = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if(leftIcon != null) {
               id = IdRes.playback_right_icon;
               ImageView rightIcon = (ImageView)ViewBindings.findChildViewById(rootView, id);
               if(rightIcon != null) {
                  id = IdRes.playback_amplify_bar;
                  // The cast demands a SectionAxisAmplifyBar or a subclass under
                  // playback_amplify_bar; a different view there fails with ClassCastException,
                  // not the missing-view message.
                  SectionAxisAmplifyBar amplifyBar = (SectionAxisAmplifyBar)ViewBindings.findChildViewById(rootView, id);
                  if(amplifyBar != null) {
                     id = IdRes.playback_hint;
                     TextView hintText = (TextView)ViewBindings.findChildViewById(rootView, id);
                     if(hintText != null) {
                        id = IdRes.playback_section_bar;
                        // SectionAxisBar is looked up separately from the amplify bar, and both
                        // must exist for bind to succeed.
                        SectionAxisBar sectionBar = (SectionAxisBar)ViewBindings.findChildViewById(rootView, id);
                        if(sectionBar != null) {
                           id = IdRes.playback_content_layout;
                           LinearLayout contentLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                           if(contentLayout != null) {
                              id = IdRes.playback_empty;
                              TextView emptyText = (TextView)ViewBindings.findChildViewById(rootView, id);
                              if(emptyText != null) {
                                 id = IdRes.playback_toolbar_layout;
                                 RelativeLayout toolbarLayout = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
                                 if(toolbarLayout != null) {
                                    id = IdRes.playback_divider;
                                    View divider = ViewBindings.findChildViewById(rootView, id);
                                    if(divider != null) {
                                       id = IdRes.playback_bottom_layout;
                                       ConstraintLayout bottomLayout = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
                                       if(bottomLayout != null) {
                                          id = IdRes.included_header;
                                          // Second included layout, handled like the first: the
                                          // raw view is found here and wrapped by
                                          // LinearLayoutFourTextBinding.bind on the next line, and
                                          // a throw from that call propagates the same way.
                                          View headerView = ViewBindings.findChildViewById(rootView, id);
                                          if(headerView != null) {
                                             LinearLayoutFourTextBinding includedHeader = LinearLayoutFourTextBinding.bind(headerView);
                                             id = IdRes.playback_overlay;
                                             View overlay = ViewBindings.findChildViewById(rootView, id);
                                             if(overlay != null) {
                                                id = IdRes.playback_action_layout;
                                                LinearLayout actionLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                if(actionLayout != null) {
                                                   id = IdRes.playback_count;
                                                   TextView countText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                   if(countText != null) {
                                                      id = IdRes.playback_content_container;
                                                      ConstraintLayout contentContainer = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
                                                      if(contentContainer != null) {
                                                         id = IdRes.playback_frame_container;
                                                         FrameLayout frameContainer = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
                                                         if(frameContainer != null) {
                                                            id = IdRes.playback_main_layout;
                                                            RelativeLayout mainLayout = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
                                                            if(mainLayout != null) {
                                                               id = IdRes.playback_drawer_layout;
                                                               // The drawer and both side panels are all resolved
                                                               // from rootView, not from the drawer, because
                                                               // findChildViewById searches the whole subtree below
                                                               // the root.
                                                               DrawerLayout drawerLayout = (DrawerLayout)ViewBindings.findChildViewById(rootView, id);
                                                               if(drawerLayout != null) {
                                                                  id = IdRes.playback_left_panel;
                                                                  LinearLayout leftPanel = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                  if(leftPanel != null) {
                                                                     id = IdRes.playback_right_panel;
                                                                     LinearLayout rightPanel = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                     if(rightPanel != null) {
                                                                        id = IdRes.playback_time;
                                                                        TextView timeText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                        if(timeText != null) {
                                                                           id = IdRes.playback_filter_layout;
                                                                           LinearLayout filterLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                           if(filterLayout != null) {
                                                                              // dateText is resolved after filterLayout and before
                                                                              // recyclerView; this order decides which id is
                                                                              // reported when several are missing, since only the
                                                                              // first absent one reaches the message.
                                                                              id = IdRes.playback_date;
                                                                              TextView dateText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                              if(dateText != null) {
                                                                                 id = IdRes.playback_recycler_view;
                                                                                 RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
                                                                                 if(recyclerView != null) {
                                                                                    id = IdRes.playback_loading;
                                                                                    TextView loadingText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                    if(loadingText != null) {
                                                                                       id = IdRes.playback_load_more_list;
                                                                                       // The view under playback_load_more_list is cast
                                                                                       // straight to TPRecycleViewLoadMore, so a plain
                                                                                       // RecyclerView there fails the cast.
                                                                                       TPRecycleViewLoadMore loadMoreList = (TPRecycleViewLoadMore)ViewBindings.findChildViewById(rootView, id);
                                                                                       if(loadMoreList != null) {
                                                                                          id = IdRes.playback_title_bar;
                                                                                          TitleBar titleBar = (TitleBar)ViewBindings.findChildViewById(rootView, id);
                                                                                          if(titleBar != null) {
                                                                                             id = IdRes.playback_share_icon;
                                                                                             ImageView shareIcon = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                                                             if(shareIcon != null) {
                                                                                                id = IdRes.playback_name;
                                                                                                TextView nameText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                                if(nameText != null) {
                                                                                                   id = IdRes.playback_size;
                                                                                                   TextView sizeText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                                   if(sizeText != null) {
                                                                                                      id = IdRes.playback_play_icon;
                                                                                                      ImageView playIcon = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                                                                      if(playIcon != null) {
                                                                                                         // rootView is cast only here, after all thirty-three
                                                                                                         // children were found, so a root of the wrong type
                                                                                                         // throws ClassCastException rather than a
                                                                                                         // missing-view error.
                                                                                                         PlaybackPageBinding binding = new PlaybackPageBinding((ConstraintLayout)rootView, includedPanel, titleText, leftIcon, rightIcon, amplifyBar, hintText, sectionBar, contentLayout, emptyText, toolbarLayout, divider, bottomLayout, includedHeader, overlay, actionLayout, countText, contentContainer, frameContainer, mainLayout,
                                                                                                                 drawerLayout, leftPanel, rightPanel, timeText, filterLayout, dateText, recyclerView, loadingText, loadMoreList, titleBar, shareIcon, nameText, sizeText, playIcon);
                                                                                                         MethodTrace.exit(69779);
                                                                                                         return binding;
                                                                                                      }
                                                                                                   }
                                                                                                }
                                                                                             }
                                                                                          }
                                                                                       }
                                                                                    }
                                                                                 }
                                                                              }
                                                                           }
                                                                        }
                                                                     }
                                                                  }
                                                               }
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached from any failed null check. For example, when every view but playback_play_icon
      // exists, thirty-two lookups and both included bindings are done and then discarded, and id
      // still holds playback_play_icon, so the message ends with that name.
      StringBuilder message = new StringBuilder();
      message.append("Missing required view with ID: ");
      // getResourceName throws Resources.NotFoundException if the id is not a valid resource,
      // which would replace the intended message.
      message.append(rootView.getResources().getResourceName(id));
      NullPointerException exception = new NullPointerException(message.toString());
      // exit is issued before throwing so that the enter above is closed on this path too.
      MethodTrace.exit(69779);
      throw exception;
   }

   public static PlaybackPageBinding inflate(LayoutInflater inflater) {
      MethodTrace.enter(69676);
      // A null parent with attach false returns a detached page, and its root gets no layout
      // params generated from a parent.
      PlaybackPageBinding binding = inflate(inflater, null, false);
      MethodTrace.exit(69676);
      return binding;
   }

   public static PlaybackPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      MethodTrace.enter(69683);
      // Passing parent with attachToRoot false lets the inflater build the root's layout params
      // from parent while still returning the page root itself. Attaching is left to addView, so
      // bind sees the same root in both cases.
      View view = inflater.inflate(LayoutRes.playback_page, parent, false);
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      if(attachToParent) {
         parent.addView(view);
      }

      // Binding runs after the optional attach, so a missing-view failure here leaves the page
      // already added to parent.
      PlaybackPageBinding binding = bind(view);
      MethodTrace.exit(69683);
      return binding;
   }

   @Override
   public View getRoot() {
      // getRoot satisfies the ViewBinding contract with a View, while getRootLayout gives callers
      // the ConstraintLayout type directly; both return the same root field.
      MethodTrace.enter(69782);
      ConstraintLayout layout = this.getRootLayout();
      MethodTrace.exit(69782);
      return layout;
   }

   public ConstraintLayout getRootLayout() {
      return this.root;
   }
}
