package org.cydazo.barcodescannerforemployees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import org.cydazo.barcodescannerforemployees.R;

/**
 * Класс `ContentStorageBinding` предоставляет доступ к элементам интерфейса пользователя
 * макета `content_storage`, позволяя взаимодействовать с ними программно.
 * <p>
 * Этот класс реализует интерфейс ViewBinding и предоставляет удобный способ связывания
 * представлений (views) в макете с соответствующими полями класса контроллера.
 * </p>
 */
public final class ContentStorageBinding implements ViewBinding {

    /**
     * Представление, представляющее корневой элемент макета.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Корневой элемент макета, доступный по его идентификатору.
     */
    @NonNull
    public final ConstraintLayout storageLayout;

    private ContentStorageBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull ConstraintLayout storageLayout) {
        this.rootView = rootView;
        this.storageLayout = storageLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentStorageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentStorageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // The view is inflated detached and attached below only when asked. A null parent with
        // attachToParent true throws NullPointerException.
        View root = inflater.inflate(R.layout.content_storage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentStorageBinding bind(@NonNull View rootView) {
        // In Java, casting null succeeds. Without this check a null root would yield a binding
        // with null fields instead of failing here.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // This layout has no required children, so there is no missing-view path. The cast is the
        // only check left and throws ClassCastException for other root types. Both fields then
        // refer to the same view.
        ConstraintLayout storageLayout = (ConstraintLayout) rootView;

        return new ContentStorageBinding((ConstraintLayout) rootView, storageLayout);
    }
}
