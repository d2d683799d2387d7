package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An {@link ImageView} that supports tinting of its background and image. */
public class TintImageView extends ImageView {

  public final BackgroundTintHelper backgroundTint;
  public final ImageTintHelper imageTint;

  public boolean levelLocked = false;

  public TintImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(ContextWrapping.wrap(context), attrs, defStyleAttr);
    ThemeHelper.checkTheme(this.getContext(), this);

    backgroundTint = new BackgroundTintHelper(this);
    backgroundTint.loadFromAttributes(attrs, defStyleAttr);

    imageTint = new ImageTintHelper(this);
    imageTint.loadFromAttributes(attrs, defStyleAttr);
  }

  @Override
  public final void drawableStateChanged() {
    super.drawableStateChanged();

    if (backgroundTint != null) {
      backgroundTint.applyTint();
    }

    if (imageTint != null) {
      imageTint.applyImageTint();
    }
  }

  /**
   * Returns the tint applied to the background drawable
   *
   * @return the tint applied to the background drawable
   */
  public ColorStateList getSupportBackgroundTintList() {
    return backgroundTint != null ? backgroundTint.getTintList() : null;
  }

  /**
   * Applies a tint to the background drawable.
   *
   * @param tint the tint to apply, may be {@code null} to clear tint
   */
  public void setSupportBackgroundTintList(ColorStateList tint) {
    if (backgroundTint != null) {
      backgroundTint.setTintList(tint);
    }
  }

  /**
   * Specifies the blending mode used to apply the tint specified by {@link
   * #setSupportBackgroundTintList(ColorStateList)} to the background drawable.
   *
   * @param tintMode the blending mode used to apply the tint, may be {@code null} to clear tint
   */
  public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
    if (backgroundTint != null) {
      backgroundTint.setTintMode(tintMode);
    }
  }

  /**
   * Return the blending mode used to apply the tint to the background drawable, if specified.
   *
   * @return the blending mode used to apply the tint to the background drawable
   */
  public PorterDuff.Mode getSupportBackgroundTintMode() {
    return backgroundTint != null ? backgroundTint.getTintMode() : null;
  }

  /**
   * Returns the tint applied to the image drawable
   *
   * @return the tint applied to the image drawable
   */
  public ColorStateList getSupportImageTintList() {
    ColorStateList list = null;
    if (imageTint != null) {
      TintState state = imageTint.tintInfo;
      if (state != null) {
        list = state.tintList;
      }
    }
    return list;
  }

  /**
   * Applies a tint to the image drawable.
   *
   * @param tint the tint to apply, may be {@code null} to clear tint
   */
  public void setSupportImageTintList(ColorStateList tint) {
    if (imageTint != null) {
      if (imageTint.tintInfo == null) {
        imageTint.tintInfo = new TintState(0);
      }
      TintState state = imageTint.tintInfo;
      state.tintList = tint;
      state.hasTintList = true;
      imageTint.applyImageTint();
    }
  }

  /**
   * Specifies the blending mode used to apply the tint specified by {@link
   * #setSupportImageTintList(ColorStateList)} to the image drawable.
   *
   * @param tintMode the blending mode used to apply the tint, may be {@code null} to clear tint
   */
  public void setSupportImageTintMode(PorterDuff.Mode tintMode) {
    if (imageTint != null) {
      if (imageTint.tintInfo == null) {
        imageTint.tintInfo = new TintState(0);
      }
      TintState state = imageTint.tintInfo;
      state.tintMode = tintMode;
      state.hasTintMode = true;
      imageTint.applyImageTint();
    }
  }

  /**
   * Return the blending mode used to apply the tint to the image drawable
   *
   * @return the blending mode used to apply the tint to the image drawable
   */
  public PorterDuff.Mode getSupportImageTintMode() {
    PorterDuff.Mode mode = null;
    if (imageTint != null) {
      TintState state = imageTint.tintInfo;
      if (state != null) {
        mode = state.tintMode;
      }
    }
    return mode;
  }

  @Override
  public final boolean hasOverlappingRendering() {
    return !(imageTint.view.getBackground() instanceof RippleDrawable)
        && super.hasOverlappingRendering();
  }

  @Override
  public void setBackgroundResource(int resId) {
    super.setBackgroundResource(resId);
    if (backgroundTint != null) {
      backgroundTint.onSetBackgroundResource(resId);
    }
  }

  @Override
  public void setBackgroundDrawable(Drawable background) {
    super.setBackgroundDrawable(background);
    if (backgroundTint != null) {
      backgroundTint.onBackgroundChanged();
    }
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);
    if (imageTint != null) {
      imageTint.applyImageTint();
    }
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    if (imageTint != null && drawable != null && !levelLocked) {
      imageTint.level = drawable.getLevel();
    }
    super.setImageDrawable(drawable);
    if (imageTint != null) {
      imageTint.applyImageTint();

      if (!levelLocked) {
        final ImageView view = imageTint.view;
        if (view.getDrawable() != null) {
          view.getDrawable().setLevel(imageTint.level);
        }
      }
    }
  }

  @Override
  public void setImageLevel(int level) {
    super.setImageLevel(level);
    levelLocked = true;
  }

  @Override
  public void setImageResource(int resId) {
    if (imageTint != null) {
      ImageView view = imageTint.view;
      if (resId != 0) {
        Drawable drawable = ResourceDrawables.getDrawable(view.getContext(), resId);
        if (drawable != null) {
          DrawableFixer.fix(drawable);
        }
        view.setImageDrawable(drawable);
      } else {
        view.setImageDrawable(null);
      }
      imageTint.applyImageTint();
    }
  }

  @Override
  public void setImageURI(Uri uri) {
    super.setImageURI(uri);
    if (imageTint != null) {
      imageTint.applyImageTint();
    }
  }
}
