/*
 * Wraps the content_add_abstract_product layout so callers reach its root ConstraintLayout and its
 * required fragment container through final fields instead of repeated lookups. Both inflate
 * overloads create the view tree, optionally add it to a parent, and then pass the root to bind.
 * bind finds the container by ID and builds the instance through the private constructor. A layout
 * that lacks the container fails in bind with an exception, so the binding never holds a null
 * view.
 */
package org.cydazo.barcodescannerforemployees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.cydazo.barcodescannerforemployees.R;

/**
 * Класс `ContentAddAbstractProductBinding` предоставляет доступ к элементам интерфейса пользователя
 * макета `content_add_abstract_product`, позволяя взаимодействовать с ними программно.
 * <p>
 * Этот класс реализует интерфейс ViewBinding и предоставляет удобный способ связывания
 * представлений (views) в макете с соответствующими полями класса контроллера.
 * </p>
 */
public final class ContentAddAbstractProductBinding implements ViewBinding {

    /**
     * Представление, представляющее корневой элемент макета.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Корневой элемент макета, доступный по его идентификатору.
     */
    @NonNull
    public final ConstraintLayout addAbstractProductLayout;

    /**
     * Представление, представляющее собой контейнер для фрагмента.
     */
    @NonNull
    public final FragmentContainerView fragmentContainerView;

    /**
     * The constructor is private, so every instance comes from bind, which has already checked
     * that each view exists.
     */
    private ContentAddAbstractProductBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull ConstraintLayout addAbstractProductLayout,
                                             @NonNull FragmentContainerView fragmentContainerView) {
        this.rootView = rootView;
        this.addAbstractProductLayout = addAbstractProductLayout;
        this.fragmentContainerView = fragmentContainerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentAddAbstractProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentAddAbstractProductBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater returning the layout's own root rather than the parent,
        // while the parent still supplies layout params, so bind always gets this layout's root.
        View root = inflater.inflate(R.layout.content_add_abstract_product, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent set to true throws NullPointerException here, so
            // callers must pass a parent whenever they ask to attach.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentAddAbstractProductBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets a missing view break straight to the error path below, with id
        // still holding the ID that was not found.
        missingId:
        {
            // The root doubles as addAbstractProductLayout, and the cast throws ClassCastException
            // if the layout's root is not a ConstraintLayout.
            ConstraintLayout addAbstractProductLayout = (ConstraintLayout) rootView;

            id = R.id.fragmentContainerView;
            FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainerView == null) {
                break missingId;
            }

            return new ContentAddAbstractProductBinding((ConstraintLayout) rootView, addAbstractProductLayout,
                    fragmentContainerView);
        }
        // getResourceName turns the numeric ID into its full resource name, so the message names
        // the view that is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
