/*
 * Binds the content_add_product layout by exposing its root ConstraintLayout and the fragment
 * container inside it as final fields. inflate builds the view tree, attaches it only on request,
 * and always finishes in bind. bind resolves the container by ID and either returns a fully
 * populated binding or throws an exception naming the ID that was not found. Fields are set once,
 * in the constructor, and never change afterwards.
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
 * Класс `ContentAddProductBinding` предоставляет доступ к элементам интерфейса пользователя
 * макета `content_add_product`, позволяя взаимодействовать с ними программно.
 * <p>
 * Этот класс реализует интерфейс ViewBinding и предоставляет удобный способ связывания
 * представлений (views) в макете с соответствующими полями класса контроллера.
 * </p>
 */
public final class ContentAddProductBinding implements ViewBinding {

    /**
     * Представление, представляющее корневой элемент макета.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Корневой элемент макета, доступный по его идентификатору.
     */
    @NonNull
    public final ConstraintLayout addProductLayout;

    /**
     * Представление, представляющее собой контейнер для фрагмента.
     */
    @NonNull
    public final FragmentContainerView fragmentContainerView;

    /**
     * Only bind calls this, after confirming the container exists, so the non-null fields hold.
     */
    private ContentAddProductBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull ConstraintLayout addProductLayout,
                                     @NonNull FragmentContainerView fragmentContainerView) {
        this.rootView = rootView;
        this.addProductLayout = addProductLayout;
        this.fragmentContainerView = fragmentContainerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentAddProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentAddProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // The root is not attached during inflation, so the call returns the layout's own root
        // instead of the parent, and that root is the one bound below.
        View root = inflater.inflate(R.layout.content_add_product, parent, false);
        if (attachToParent) {
            // This requires a non-null parent; a null parent with attachToParent true fails with
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentAddProductBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this label skips the return and reaches the exception, with id naming
        // the lookup that failed.
        missingId:
        {
            // The same root object fills both rootView and addProductLayout; a root that is not a
            // ConstraintLayout makes this cast throw.
            ConstraintLayout addProductLayout = (ConstraintLayout) rootView;

            id = R.id.fragmentContainerView;
            // This returns null when no view under rootView has this ID, which sends control to
            // the error path.
            FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainerView == null) {
                break missingId;
            }

            return new ContentAddProductBinding((ConstraintLayout) rootView, addProductLayout,
                    fragmentContainerView);
        }
        // The numeric ID is resolved to its resource name, so the exception message names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
