/*
 * Hooks every execution of WXComponent.updateAttrs(Map). After it finishes, whether it returns or
 * throws, the advice passes the component and the same attribute map to
 * DataBadgeHelper.applyDataBadge.
 */
package app.weex.badge;

import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class UpdateAttrsAspect {

	public static final String ASPECT_NAME = "UpdateAttrsAspect";

	/**
	 * Keeps any failure from the static init so that aspectOf can report it as the cause.
	 */
	public static Throwable bindError;
	public static UpdateAttrsAspect instance = null;

	static {
		try {
			initAspect();
		}
		catch (Throwable e) {
			bindError = e;
		}
	}

	public static void initAspect() {
		instance = new UpdateAttrsAspect();
	}

	/**
	 * Throws NoAspectBoundException carrying bindError when the singleton failed to build;
	 * otherwise returns the one shared instance.
	 */
	public static UpdateAttrsAspect aspectOf() {
		if (instance == null) {
			NoAspectBoundException ex = new NoAspectBoundException("com.brisatix.rennevel.widget.weex.UpdateAttrsAspect", bindError);
			throw ex;
		}
		return instance;
	}

	public static boolean hasAspect() {
		return instance != null;
	}

	@org.aspectj.lang.annotation.After("execution(* com.taobao.weex.ui.component.WXComponent.updateAttrs(java.util.Map))")
	public void onUpdateAttrs(org.aspectj.lang.JoinPoint joinPoint) {
		WXComponent component = (WXComponent) joinPoint.getTarget();
		Map<String, Object> attrs = (Map<String, Object>) joinPoint.getArgs()[0];
		DataBadgeHelper.applyDataBadge(component, attrs);
	}

}
