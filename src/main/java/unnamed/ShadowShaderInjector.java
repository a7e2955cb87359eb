package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ShadowShaderInjector {
	/**
	 * Only slot 0 is created and used by getModifiedShader.
	 */
	public static Map<Integer, ShaderProgram> shaderCaches[] = new HashMap[4];
	
	/**
	 * All fragments are loaded once, when the class initializes.
	 */
	public static String shadowVertexPreSource = ShaderProgram.getLoader().loadSource("/shadowVertexPre.src");
	public static String shadowVertexPostSource = ShaderProgram.getLoader().loadSource("/shadowVertexPost.src");

	public static String shadowFragmentPreSource = ShaderProgram.getLoader().loadSource("/shadowFragmentPre.src");
	public static String shadowFragmentPostSource = ShaderProgram.getLoader().loadSource("/shadowFragmentPost.src");
	public static String shadowFragmentPostTex0Source = ShaderProgram.getLoader().loadSource("/shadowFragmentPostTex0.src");
	
	public static String shadowFragmentPreEFSource = ShaderProgram.getLoader().loadSource("/shadowFragmentPreEF.src");
	public static String shadowFragmentPostEFSource = ShaderProgram.getLoader().loadSource("/shadowFragmentPostEF.src");
	public static String shadowFragmentPostTex0EFSource = ShaderProgram.getLoader().loadSource("/shadowFragmentPostTex0EF.src");
	
	public static String shadowFragmentPrePCFSource = ShaderProgram.getLoader().loadSource("/shadowFragmentPrePCF.src");
	public static String shadowFragmentPostPCFSource = ShaderProgram.getLoader().loadSource("/shadowFragmentPostPCF.src");
	public static String shadowFragmentPostTex0PCFSource = ShaderProgram.getLoader().loadSource("/shadowFragmentPostTex0PCF.src");
	
	public static String shadowFragmentPrePCFEFSource = ShaderProgram.getLoader().loadSource("/shadowFragmentPrePCFEF.src");
	public static String shadowFragmentPostPCFEFSource = ShaderProgram.getLoader().loadSource("/shadowFragmentPostPCFEF.src");
	public static String shadowFragmentPostTex0PCFEFSource = ShaderProgram.getLoader().loadSource("/shadowFragmentPostTex0PCFEF.src");
	
	public static ShaderProgram lastModifiedShader;
	/**
	 * Sentinel so the first call cannot hit the shortcut unless a shader id equals -999.
	 */
	public static int lastShaderKey = -999;

	public static ShaderProgram getModifiedShader(ShaderProgram unmodified) {
		Map<Integer, ShaderProgram> shaderCache = shaderCaches[0];
		if(shaderCache == null) {
			shaderCache = new HashMap<Integer, ShaderProgram>();
			shaderCaches[0] = shaderCache;
		}

		ShaderProgram shader = unmodified;

		// Ignore shadow pass shaders
		if (unmodified.isDepthShader) {
			// Depth shaders are returned unchanged and never cached.
			unmodified.isModified = true;
			return unmodified;
		}
		
		// Shortcut for multiple iterations of same shader
		if (lastShaderKey ==  unmodified.shaderId && lastModifiedShader != null) {
			// May return the unmodified instance, since failed attempts are cached as well.
			return lastModifiedShader;
		}
		
		// Shader cache with an entry for every original shaderId that has been seen.
		Integer key = IntegerCache.get(unmodified.shaderId);
		shader = shaderCache.get(key);

		// If this id has been seen before, use the cache value.
		if (shader != null) {
			lastModifiedShader = shader;
			lastShaderKey = unmodified.shaderId;
			return shader;
		}
		// Here only if not seen before.
		
		EngineLog.log("No modified shader found, trying to create one...", 2);
		
		// Not seen before, try to make a modified shader; the unmodified one is used if that fails
		shader = unmodified;
		
		String gslVertexSource;
		String glslFragmentSource;
			
		if(unmodified.isModified) {
			EngineLog.log("This shader has already been modified by the GLSLShadowInjector!", 2);
			shader = unmodified;
		}
		else if (unmodified.isDepthShader) {
			unmodified.isModified = true;
			EngineLog.log("This shader is marked as a depth shader. It won't be modified!", 2);
			shader = unmodified;
		} else {
			// Get the original vertex, fragment sources.
			String vertexSource = unmodified.vertexSource;
			String fragmentSource = unmodified.fragmentSource;

			// Replace mediump precision with highp unless the source checks GL_FRAGMENT_PRECISION_HIGH.
			if (fragmentSource.indexOf("GL_FRAGMENT_PRECISION_HIGH") == -1) {
				fragmentSource = fragmentSource.replace("precision mediump", "precision highp");
			}
			
			if (vertexSource.indexOf("GL_FRAGMENT_PRECISION_HIGH") == -1) {
				vertexSource = vertexSource.replace("precision mediump", "precision highp");
			}
			
			// Output gets a "//hint:ignore" prefix, so a generated shader passed in again is
			// returned untouched.
			if(vertexSource.startsWith("//hint:ignore") || vertexSource.startsWith("//hint: ignore") || vertexSource.contains("shadowModelViewMatrix")) {
				EngineLog.log("Shader is flagged as not to modify, returning unmodifed instance!", 2);
				shader = unmodified;
			}else {
				// Find the location of "void main" in the vertex source.
				int indexVoidMainVert, indexVoidMainFrag, indexBodyVert, indexBodyFrag;
				indexVoidMainVert = vertexSource.indexOf("void main");
				if (indexVoidMainVert == -1) {
					EngineLog.log("Unable to inject shadow code into vertex shader, 'void main' not found!", 1);
				} else {
					
					// Insert the pre vertex source header.
					gslVertexSource = vertexSource.substring(0, indexVoidMainVert)
							+ shadowVertexPreSource + vertexSource.substring(indexVoidMainVert);

					// Find the start of the main body, again because lines were just added.
					indexBodyVert = gslVertexSource.indexOf("void main");
					// The '{' after "void main"; code is inserted just past it, at the start of
					// the body.
					indexBodyVert = gslVertexSource.indexOf('{', indexBodyVert);

					// See if we found the body location in the vertex shader.
					if (indexBodyVert == -1) {
						EngineLog.log("Unable to inject shadow code into vertex shader, start of main body not found!", 1);
					} else {
						// Insert the shadow GLSL code for vertex
						gslVertexSource = gslVertexSource.substring(0, indexBodyVert + 1)
								+ shadowVertexPostSource + gslVertexSource.substring(indexBodyVert + 1);

						// Done after insertion so markers inside the inserted fragments are
						// removed too.
						gslVertexSource = stripHintBlock(gslVertexSource);
						
						indexVoidMainFrag = fragmentSource.indexOf("void main");
						
						if (indexVoidMainFrag == -1) {
							EngineLog.log("Unable to inject shadow code into fragment shader, 'void main' not found!", 1);
						} else {
							
							// Rename textureCount and vertexColor variables.
							glslFragmentSource = fragmentSource.substring(0, indexVoidMainFrag)
									+ fragmentSource.substring(indexVoidMainFrag)
									.replace("textureCount", "_textureCountShadow")
									.replace("vertexColor", "_vertexColorShadow");
							
							// Insert the pre fragment source header.
							glslFragmentSource = glslFragmentSource.substring(0, indexVoidMainFrag)
									+ shadowFragmentPreSource + glslFragmentSource.substring(indexVoidMainFrag);

							// Find the start of the main body in the fragment shader,
							// again because lines were just added.
							indexBodyFrag = glslFragmentSource.indexOf("void main");
							// indexVoidMainFrag stayed valid for the header insert because
							// renaming changed only text after it.
							indexBodyFrag = glslFragmentSource.indexOf('{', indexBodyFrag);

							// See if we found the body location in the fragment shader.
							if (indexBodyFrag == -1) {
								EngineLog.log("Unable to inject shadow code into fragment shader, start of main body not found!",
										1);
							} else {
								// Insert the shadow GLSL code for fragment; the Tex0 variant when no texture count is used.
								if (glslFragmentSource.indexOf("_textureCountShadow") == -1) {
									glslFragmentSource = glslFragmentSource.substring(0, indexBodyFrag + 1)
										+ shadowFragmentPostTex0Source + glslFragmentSource.substring(indexBodyFrag + 1);
									
								} else {
									glslFragmentSource = glslFragmentSource.substring(0, indexBodyFrag + 1)
										+ shadowFragmentPostSource + glslFragmentSource.substring(indexBodyFrag + 1);
								}

								glslFragmentSource = stripHintBlock(glslFragmentSource);

								// Marks the result so it is not injected twice.
								gslVertexSource = "//hint:ignore\n" + gslVertexSource;
								
								// This shader gets put into the map to be used when the
								// original shaderId is seen in the future.
								shader = new ShaderProgram(gslVertexSource, glslFragmentSource);

								// Initialize all shadow uniforms
								shader.setUniform("shadowNearPlane", 0.0f);
								shader.setUniform("shadowFarPlane", 0.0f);
								shader.setUniform("shadowModelViewMatrix", new Matrix4());
								shader.setUniform("shadowProjectionMatrix", new Matrix4());
								shader.setUniform("shadowAmbientColor", new float[4]);
								
								ShaderProgram.Binding b = shader.uniforms.get("shadowDisableLights");
								
								// Reuses the shader's disableLights binding when the program
								// exposes the uniform.
								if(b == null && shader.usesLights) {
									int l = shader.uniformIndex("shadowDisableLights");
									
									if(l != -1) {
										b = shader.disableLights;
										b.type = 0;
										b.location = l;
									}
								}
								
								if (b == null) {
									b = new ShaderProgram.Binding(0, "shadowDisableLights");
									shader.uniformsChanged = true;
									shader.uniforms.put("shadowDisableLights", b);
								}
								// Value 1 with dirty false: the binding is set without being
								// flagged for upload.
								b.value = 1;
								b.dirty = false;
								if(shader.usesLights) {
									shader.addBinding(b);
								}
								
								// mark shader as processed
								shader.isModified = true;
							}
						}
					}
				}
			}
		}
		
		// Only a newly built shader is refreshed; the unmodified one is cached as is.
		if(shader != unmodified) {	
			shader.refresh();
			EngineLog.log("Modified shader created for mode 0, id is: " + shader.shaderId + "/" + unmodified.shaderId, 2);
		}
		
		// Failures are cached too, so injection is not retried for this id.
		shaderCache.put(key, shader);
		
		lastModifiedShader = shader;
		lastShaderKey = unmodified.shaderId;
		return shader;
	}
	
	public static String stripHintBlock(String glslCode) {
		int start1, end1;
		start1 = glslCode.indexOf("//hint:remove-start");
		end1 = glslCode.indexOf("//hint:remove-end");

		// Cut out everything from the start marker up to the end marker,
		// if both are present in the right order.
		if ((start1 != -1) && (end1 != -1)
				&& (start1 < end1)) {
			// Keeps the end marker itself: "a//hint:remove-start b//hint:remove-end c" becomes
			// "a//hint:remove-end c". Only the first pair is removed.
			glslCode = glslCode.substring(0, start1) + glslCode.substring(end1);
		}
		
		return glslCode;
	}
}
